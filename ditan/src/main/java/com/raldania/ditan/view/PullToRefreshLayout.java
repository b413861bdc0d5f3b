/*
 * A RelativeLayout that lets its content be pulled down to refresh or up to load more.
 * dispatchTouchEvent tracks the finger in pullDownY or pullUpY and moves between INIT and the
 * RELEASE states as the distance crosses the header or footer height. On release it enters
 * REFRESHING or LOADING and calls the listener. onLayout stacks header, content and footer shifted
 * by the pull offset, and the mover runnable slides that offset on the main handler. The listener
 * must call refreshFinish or loadmoreFinish, which shows the result for one second and then
 * returns to INIT and slides back.
 */
package com.raldania.ditan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldania.ditan.R;

/**
 * 下拉刷新、上拉加载的布局。XML 里只放一个实现 Pullable 的内容 View，头部 refresh_head 和底部 load_more
 * 在 onFinishInflate 中加为第一个和最后一个子 View。
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Result codes for the finish methods. Any value other than SUCCEED is shown as a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	// 状态
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4,
			DONE = 5;
	private int state = INIT;
	private OnRefreshListener listener;

	// 下拉距离（>=0）和上拉距离（<=0）
	private float pullDownY, pullUpY, lastY;
	/**
	 * Distances that trigger a refresh or load. They start at 60dp and are replaced by the
	 * measured header and footer heights once laid out.
	 */
	private float refreshDist, loadmoreDist;

	private View refreshView, pullView, refreshingView, refreshStateImageView;
	private TextView refreshStateTextView;
	private View loadmoreView, pullUpView, loadingView, loadStateImageView;
	private TextView loadStateTextView;
	private View pullableView;
	private Animation rotateAnimation, refreshingAnimation;

	/**
	 * Bound to the main looper so that moves and the finish delay run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	// 每 10ms 向目标位置移动一步：刷新/加载中停在头/尾高度，否则回到 0
	private final Runnable mover = new Runnable() {
		@Override
		public void run() {
			// While a refresh or load runs or its result is shown, an open side stays at header or
			// footer height. Otherwise both offsets return to 0.
			boolean hold = state == REFRESHING || state == LOADING || state == DONE;
			float down = hold && pullDownY > 0 ? refreshDist : 0;
			float up = hold && pullUpY < 0 ? -loadmoreDist : 0;
			pullDownY = approach(pullDownY, down);
			pullUpY = approach(pullUpY, up);
			requestLayout();
			// Keeps reposting every 10ms until both offsets reach their targets.
			if (pullDownY != down || pullUpY != up) {
				handler.postDelayed(this, 10);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
		float density = context.getResources().getDisplayMetrics().density;
		refreshDist = loadmoreDist = 60 * density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the only XML child. It is read before the header is inserted at
		// index 0, and the footer is appended after it.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(refreshView, 0);
		addView(loadmoreView);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新结束：显示结果 1 秒后收回。不在刷新中时什么也不做。
	 */
	public void refreshFinish(int refreshResult) {
		// Ignored unless refreshing, so a late or repeated call cannot disturb another state.
		if (state != REFRESHING) {
			return;
		}
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		refreshStateImageView.setBackgroundColor(refreshResult == SUCCEED ? 0xff4caf50 : 0xffe53935);
		refreshStateTextView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finishLater();
	}

	/**
	 * 加载结束：显示结果 1 秒后收回。不在加载中时什么也不做。
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING) {
			return;
		}
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		loadStateImageView.setBackgroundColor(refreshResult == SUCCEED ? 0xff4caf50 : 0xffe53935);
		loadStateTextView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finishLater();
	}

	private void finishLater() {
		// DONE blocks new pulls and keeps the header or footer open while the result shows.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Returning to INIT first means the mover no longer holds, so it slides the offset
				// to 0.
				changeState(INIT);
				startMove();
			}
		}, 1000);
	}

	private void changeState(int to) {
		state = to;
		// Before onFinishInflate has found the header views, only the state is stored.
		if (refreshView == null) {
			return;
		}
		switch (to) {
		case INIT:
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			refreshingView.clearAnimation();
			refreshingView.setVisibility(View.GONE);
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText("下拉刷新");
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText("释放立即刷新");
			pullView.startAnimation(rotateAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(refreshingAnimation);
			refreshStateTextView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText("释放立即加载");
			pullUpView.startAnimation(rotateAnimation);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(refreshingAnimation);
			loadStateTextView.setText("正在加载...");
			break;
		}
	}

	private void startMove() {
		// Removing first prevents two movers running at once and moving twice as fast.
		handler.removeCallbacks(mover);
		handler.post(mover);
	}

	private static float approach(float value, float target) {
		float d = target - value;
		// Moves a quarter of the remaining gap, at least 8px, and snaps once within one step.
		// Going from 120 to 0 gives 90, 67.5, 50.6 and so on, then 8px steps.
		float step = Math.max(Math.abs(d) / 4, 8);
		if (Math.abs(d) <= step) {
			return target;
		}
		return d > 0 ? value + step : value - step;
	}

	private boolean canPullDown() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops any slide so the finger continues from the current offset.
			handler.removeCallbacks(mover);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// No pulling while refreshing, loading or showing a result. The move still reaches the
			// content.
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			// 手指移动距离的一半作为拉动距离
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
				// An open header keeps following the finger whether or not the content can scroll.
				// A new pull-down starts only when the footer is closed, the finger moves down and
				// the content is at its top. Half the finger distance is used, clamped between 0
				// and the layout height.
				pullDownY = Math.min(Math.max(pullDownY + dy / 2, 0), getMeasuredHeight());
				// Crossing refreshDist switches to the release prompt, and moving back under it
				// returns to INIT.
				if (state == INIT && pullDownY > refreshDist) {
					changeState(RELEASE_TO_REFRESH);
				} else if (state == RELEASE_TO_REFRESH && pullDownY <= refreshDist) {
					changeState(INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
				// The mirror case for pulling up: the offset is kept between minus the layout
				// height and 0, and loadmoreDist is the threshold.
				pullUpY = Math.max(Math.min(pullUpY + dy / 2, 0), -getMeasuredHeight());
				if (state == INIT && -pullUpY > loadmoreDist) {
					changeState(RELEASE_TO_LOAD);
				} else if (state == RELEASE_TO_LOAD && -pullUpY <= loadmoreDist) {
					changeState(INIT);
				}
			} else {
				// Neither direction applies, so no relayout is done and the move passes to the
				// content unchanged.
				break;
			}
			requestLayout();
			// While pulled, the event becomes a CANCEL before children see it, so the content
			// stops scrolling and no click fires.
			if (pullDownY > 0 || pullUpY < 0) {
				// 拉动中不让内容 View 滚动或响应点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so a gesture cancelled past the threshold still starts a
			// refresh or load.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			// Always starts the slide: back to 0 after a short pull, or to header or footer height
			// while refreshing or loading.
			startMove();
			break;
		}
		super.dispatchTouchEvent(ev);
		// The event is always consumed so the layout keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (refreshView == null || pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// The thresholds follow the real header and footer heights once they are measured.
		if (refreshView.getMeasuredHeight() > 0) {
			refreshDist = refreshView.getMeasuredHeight();
		}
		if (loadmoreView.getMeasuredHeight() > 0) {
			loadmoreDist = loadmoreView.getMeasuredHeight();
		}
		// A positive offset moves everything down to show the header above the content, and a
		// negative one moves it up to show the footer.
		int offset = (int) (pullDownY + pullUpY);
		int contentBottom = offset + pullableView.getMeasuredHeight();
		// The header sits just above the content, so at offset 0 it is off-screen. An offset of 90
		// with a 120px header places it from -30 to 90.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(),
				contentBottom + loadmoreView.getMeasuredHeight());
	}

	public interface OnRefreshListener {
		/**
		 * 下拉释放后调用，结束时调用 refreshFinish
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 上拉释放后调用，结束时调用 loadmoreFinish
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
