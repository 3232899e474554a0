// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), not the
// library itself: a real GridView under the pull-to-refresh layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The library gives the grid its own gridview id.
		gridView.setId(View.NO_ID);
		return gridView;
	}
}
