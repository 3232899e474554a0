/*
 * Horizontal AdapterView that creates one view for every adapter item when the data or its own
 * bounds change. Each item keeps its measured width, and the items are lined up left to right from
 * a pixel offset. A GestureDetector fed from dispatchTouchEvent turns drags into offset changes
 * and taps into performItemClick on the child under the finger. Scrolling only moves the existing
 * children. The data set observer and setAdapter raise dataChanged so that the next onLayout
 * rebuilds them.
 */
package com.zalbelix.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways by dragging; a tap on an item goes to the item
 * click listener. Every item view is made when the data changes (meant for short lists).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Cleared in onLayout once the children have been rebuilt.
	 */
	private boolean dataChanged;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and maxOffset.
	 */
	private int offset;
	/**
	 * Sum of the children's measured widths, recomputed in each onLayout.
	 */
	private int contentWidth;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector follow the gesture, so later scroll
				// and tap callbacks arrive.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the finger's movement since the last callback, positive when
				// dragging left, which raises offset and reveals later items.
				scrollItems((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index serves as the adapter position because one child is
						// added per item, in adapter order from 0.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// The observer moves to the new adapter so changes in the old one no longer trigger
			// layouts here.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to the left and forces a full rebuild.
		offset = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact height, the view takes its tallest child plus padding, capped at the
		// given size under AT_MOST.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
			}
			// Before the first layout there are no children, so item 0 is built and measured
			// unbounded only to estimate the height; that view is not kept.
			if (tallest == 0 && adapter != null && adapter.getCount() > 0) {
				View first = adapter.getView(0, null, this);
				measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = first.getMeasuredHeight();
			}
			tallest += getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	private void measureItem(View child, int heightSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A positive fixed width in the layout params is used exactly; WRAP_CONTENT, MATCH_PARENT
		// or none lets the item choose its own width.
		int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		// Children are recreated only when the data or this view's bounds changed; otherwise the
		// existing ones are just repositioned.
		if (dataChanged || changed) {
			dataChanged = false;
			removeAllViewsInLayout();
			int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top - getPaddingTop() - getPaddingBottom(),
					MeasureSpec.AT_MOST);
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// preventRequestLayout true adds the child without asking for another layout from
				// inside this one.
				addViewInLayout(child, -1, lp, true);
				measureItem(child, heightSpec);
			}
		}
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Clamped again because content or view width may have shrunk: 500px of content in a 300px
		// inner area gives maxOffset 200, so an offset of 250 becomes 200.
		offset = Math.max(0, Math.min(offset, maxOffset()));
		positionChildren();
	}

	private int maxOffset() {
		return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private void positionChildren() {
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
	}

	private void scrollItems(int dx) {
		// At either end next equals offset, and nothing is moved or redrawn.
		int next = Math.max(0, Math.min(offset + dx, maxOffset()));
		if (next != offset) {
			offset = next;
			positionChildren();
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it; the event counts as handled
		// if either did.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
