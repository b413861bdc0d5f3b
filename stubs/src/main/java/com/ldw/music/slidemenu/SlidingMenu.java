// Stand-in for the sliding menu library (jfeinstein SlidingMenu API under com.ldw.music.slidemenu): only the members the app calls; a right-hand menu shown and hidden without swiping.
package com.ldw.music.slidemenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * attachToActivity wraps the activity's content in this FrameLayout; setMenu adds the menu on the
 * right (screen width - behindOffset wide), GONE until showSecondaryMenu(). Menu always on the
 * right (the app only uses mode RIGHT).
 */
public class SlidingMenu extends FrameLayout {

	private Activity activity;
	private View menu;
	private int behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	// no swiping, shadow or fade here: these setters are accepted and ignored
	public void setTouchModeAbove(int touchMode) {
	}

	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menu != null) menu.setLayoutParams(menuParams());
	}

	public void setFadeDegree(float degree) {
	}

	/** slideStyle is ignored: the activity's content view is always moved into this layout. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View above = content.getChildAt(0);
		if (above != null) {
			content.removeView(above);
			addView(above, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflated with the activity's LayoutInflater, so a <fragment> in the layout works. */
	public void setMenu(int layoutRes) {
		if (menu != null) removeView(menu);
		menu = activity.getLayoutInflater().inflate(layoutRes, this, false);
		menu.setVisibility(View.GONE);
		menu.setClickable(true);// touches on the menu do not reach the content below
		addView(menu, menuParams());
	}

	private FrameLayout.LayoutParams menuParams() {
		int width = activity.getResources().getDisplayMetrics().widthPixels - behindOffset;
		return new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
	}

	public boolean isSecondaryMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showSecondaryMenu() {
		if (menu != null) menu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		if (menu != null) menu.setVisibility(View.GONE);
	}
}
