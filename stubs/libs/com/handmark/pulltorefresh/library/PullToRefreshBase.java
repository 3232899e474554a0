// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), not the
// library itself. A vertical layout holding the refreshable view between a start and an end loading
// label. Drag handling is left out: pullFromStart()/pullFromEnd() do what a finished pull does, and
// setRefreshing() starts a refresh as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first item at the top, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last item at the bottom, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Starts a refresh in the current direction and calls the listener, as the library does. */
	public final void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			startRefreshing();
		}
	}

	/**
	 * Does what a finished pull down does: when the mode allows it, no refresh is running and the
	 * first item is at the top, starts a refresh from the start and calls the listener.
	 */
	public final boolean pullFromStart() {
		if (mRefreshing || !mMode.permitsPullFromStart() || !isReadyForPullStart()) {
			return false;
		}
		mCurrentMode = Mode.PULL_FROM_START;
		startRefreshing();
		return true;
	}

	/**
	 * Does what a finished pull up does: when the mode allows it, no refresh is running and the
	 * list is scrolled to its end, starts a refresh from the end and calls the listener.
	 */
	public final boolean pullFromEnd() {
		if (mRefreshing || !mMode.permitsPullFromEnd() || !isReadyForPullEnd()) {
			return false;
		}
		mCurrentMode = Mode.PULL_FROM_END;
		startRefreshing();
		return true;
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			if (mMode == Mode.BOTH) {
				mCurrentMode = Mode.PULL_FROM_START;
			}
		}
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final LoadingLayout start = includeStart ? mHeaderLayout : null;
		final LoadingLayout end = includeEnd ? mFooterLayout : null;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(String pullLabel) {
				if (start != null) start.setPullLabel(pullLabel);
				if (end != null) end.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(String refreshingLabel) {
				if (start != null) start.setRefreshingLabel(refreshingLabel);
				if (end != null) end.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(String releaseLabel) {
				if (start != null) start.setReleaseLabel(releaseLabel);
				if (end != null) end.setReleaseLabel(releaseLabel);
			}
		};
	}

	private void startRefreshing() {
		mRefreshing = true;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			mFooterLayout.refreshing();
		} else if (mCurrentMode == Mode.PULL_FROM_START) {
			mHeaderLayout.refreshing();
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The label shown above or below the refreshable view while a refresh from that side runs. */
	private static class LoadingLayout extends TextView {
		private String mPullLabel = "Pull to refresh…";
		private String mRefreshingLabel = "Loading…";
		private String mReleaseLabel = "Release to refresh…";

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
			reset();
		}

		void setPullLabel(String pullLabel) {
			mPullLabel = pullLabel;
			if (getVisibility() != View.VISIBLE) {
				setText(pullLabel);
			}
		}

		void setRefreshingLabel(String refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
			if (getVisibility() == View.VISIBLE) {
				setText(refreshingLabel);
			}
		}

		void setReleaseLabel(String releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		void refreshing() {
			setText(mRefreshingLabel);
			setVisibility(View.VISIBLE);
		}

		void reset() {
			setText(mPullLabel);
			setVisibility(View.GONE);
		}
	}
}
