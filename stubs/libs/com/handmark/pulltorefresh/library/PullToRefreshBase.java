// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), not the
// library itself. A vertical layout holding the refreshable view between a start and an end loading
// label. Drag handling is left out: pullFromStart()/pullFromEnd() do what a finished pull does, so the
// pull and release labels are never shown.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Unlike the library, this stub has no PULL_FROM_END or MANUAL_REFRESH_ONLY mode, so a refresh
	 * from the end needs BOTH.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderLayout;
	private final TextView mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mHeaderLayout = createLoadingLabel(context);
		mFooterLayout = createLoadingLabel(context);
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

	public final void setMode(Mode mode) {
		mMode = mode;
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

	/**
	 * Does what a finished pull down does: when the mode allows it, no refresh is running and the
	 * first item is at the top, starts a refresh from the start and calls the listener.
	 */
	public final boolean pullFromStart() {
		if (mRefreshing || mMode == Mode.DISABLED || !isReadyForPullStart()) {
			return false;
		}
		startRefreshing(true);
		return true;
	}

	/**
	 * Does what a finished pull up does: when the mode allows it, no refresh is running and the
	 * list is scrolled to its end, starts a refresh from the end and calls the listener.
	 */
	public final boolean pullFromEnd() {
		if (mRefreshing || mMode != Mode.BOTH || !isReadyForPullEnd()) {
			return false;
		}
		startRefreshing(false);
		return true;
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.setVisibility(View.GONE);
			mFooterLayout.setVisibility(View.GONE);
		}
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final TextView start = includeStart ? mHeaderLayout : null;
		final TextView end = includeEnd ? mFooterLayout : null;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(String pullLabel) {
			}

			@Override
			public void setRefreshingLabel(String refreshingLabel) {
				if (start != null) start.setText(refreshingLabel);
				if (end != null) end.setText(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(String releaseLabel) {
			}
		};
	}

	private void startRefreshing(boolean fromStart) {
		mRefreshing = true;
		(fromStart ? mHeaderLayout : mFooterLayout).setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The label shown above or below the refreshable view while a refresh from that side runs. */
	private static TextView createLoadingLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setText("Loading…");
		label.setVisibility(View.GONE);
		return label;
	}
}
