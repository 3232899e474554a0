// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), not the
// library itself: the common part of the list and grid versions, which hands adapter and listeners to
// the inner AbsListView and tells whether its first or last item is fully shown.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * The scroll listener goes straight to the inner view in this stub; the library keeps it and
	 * forwards events from its own scroll listener.
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
			return true;
		}
		if (view.getFirstVisiblePosition() <= 1) {
			View first = view.getChildAt(0);
			if (first != null) {
				return first.getTop() >= 0;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		if (view.getAdapter() == null || view.getAdapter().isEmpty()) {
			return true;
		}
		int lastItemPosition = view.getCount() - 1;
		int lastVisiblePosition = view.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition - 1) {
			View last = view.getChildAt(lastVisiblePosition - view.getFirstVisiblePosition());
			if (last != null) {
				return last.getBottom() <= view.getHeight();
			}
		}
		return false;
	}
}
