/*
 * Binds a RadioGroup to a list of fragments so that checking the i-th child shows the i-th
 * fragment in a single container. The constructor adds the first fragment and registers itself as
 * the group's listener. Each later switch records the tab being left, pauses it, then adds or
 * resumes the target. It hides the old tab and shows the new one in one transaction, then calls
 * the optional extra listener. Fragments are never removed, so every tab that has been shown stays
 * attached.
 */
package com.raldania.ditan.home.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.shop.ShopActivity;

/**
 * 底部标签切换：RadioGroup 的第 i 个按钮对应第 i 个 Fragment，放进 fragmentContentId 容器。
 * 切换时把离开的标签下标记入宿主的 pre_page（isNeedAdd 为 false 的那一次除外），返回键据此回到上一页。
 * MainActivity 与 ShopActivity 共用。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	// 当前标签下标
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		// 默认显示第一页
		fragmentActivity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Scans the children by id because checkedId is a view id, not an index. The i !=
		// currentTab guard makes re-checking the current tab do nothing, and a cleared check (id
		// -1) matches no child.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				recordPrePage();
				// 页面只隐藏不移除，晚到的网络应答仍有宿主；切回来的页面再走一次 onResume 重新加载数据
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
				// onPause and onResume are called by hand because hide and show alone do not run
				// these callbacks. This is what lets a tab that comes back reload its data in
				// onResume.
				fragments.get(currentTab).onPause();
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(fragmentContentId, fragment);
				}
				ft.hide(fragments.get(currentTab)).show(fragment).commit();
				// Set only after the transaction, so recordPrePage above still records the tab
				// being left.
				currentTab = i;
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
			}
		}
	}

	/**
	 * Pushes the leaving tab's index, as a string, onto the host's pre_page unless the host's
	 * static isNeedAdd was cleared. It then sets the flag again, so clearing it skips exactly one
	 * switch. Back handlers clear it so that going back is not recorded. Hosts other than these
	 * two activities record nothing.
	 */
	private void recordPrePage() {
		if (fragmentActivity instanceof MainActivity) {
			if (MainActivity.isNeedAdd) {
				((MainActivity) fragmentActivity).pre_page.add("" + currentTab);
			}
			MainActivity.isNeedAdd = true;
		} else if (fragmentActivity instanceof ShopActivity) {
			if (ShopActivity.isNeedAdd) {
				((ShopActivity) fragmentActivity).pre_page.add("" + currentTab);
			}
			ShopActivity.isNeedAdd = true;
		}
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/** 切换标签后的额外回调 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
