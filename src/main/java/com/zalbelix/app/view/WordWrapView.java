/*
 * Measures and places its children in rows, filling each row left to right until the next child
 * plus spacing would pass the available width. onMeasure and onLayout walk the children with the
 * same wrap rule and skip GONE children: one checks against the width spec, the other against the
 * final width. Each child's slot is its measured size plus its margins. The layout-params
 * overrides give every child MarginLayoutParams, which measureChildWithMargins and the margin
 * helpers rely on.
 */
package com.zalbelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalbelix.app.utils.L;

/**
 * Lays its children out left to right, starting a new row when the next child does not fit.
 * Children keep their measured size and are set a few dp apart; margins of MarginLayoutParams
 * are honoured.
 */
public class WordWrapView extends ViewGroup {
	private static final int SPACING_DP = 5;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// An UNSPECIFIED width gives no usable limit, so no row break happens while measuring and
		// all children count as one row.
		boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
		int x = 0;
		int rowHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		int spacing = spacing();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// No width is marked as used, so each child may be as wide as a whole row; a child
			// wider than that still gets a row of its own and runs past the edge.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int cw = child.getMeasuredWidth() + horizontalMargins(child);
			int ch = child.getMeasuredHeight() + verticalMargins(child);
			// With maxWidth 300 and spacing 10, slots of 120, 120 and 120 px give x 120, then 250,
			// then 250+10+120=380 > 300. The third child therefore opens a new row, adding the
			// first row's height plus spacing to totalHeight. The x > 0 test keeps the first child
			// of a row from breaking.
			if (bounded && x > 0 && x + spacing + cw > maxWidth) {
				totalHeight += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			if (x > 0) {
				x += spacing;
			}
			x += cw;
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, ch);
		}
		// The loop adds a row's height only when it breaks, so the last row is added here. With no
		// visible children, the height is just the padding.
		totalHeight += rowHeight;
		// EXACTLY takes the spec size. AT_MOST and UNSPECIFIED take the widest row plus padding,
		// and AT_MOST then caps that at the spec size.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: widest + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int spacing = spacing();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth() + horizontalMargins(child);
			int ch = child.getMeasuredHeight() + verticalMargins(child);
			// x > getPaddingLeft() means the row already holds a child, so spacing only ever goes
			// between children of the same row.
			if (x > getPaddingLeft() && x + spacing + cw > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			} else if (x > getPaddingLeft()) {
				x += spacing;
			}
			int left = x;
			int top = y;
			// Margins shift the child inside its slot; the slot itself already counts them through
			// cw and ch.
			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				left += lp.leftMargin;
				top += lp.topMargin;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += cw;
			rowHeight = Math.max(rowHeight, ch);
		}
	}

	private int spacing() {
		return L.d2p(getContext(), SPACING_DP);
	}

	private static int horizontalMargins(View child) {
		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			return lp.leftMargin + lp.rightMargin;
		}
		return 0;
	}

	private static int verticalMargins(View child) {
		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			return lp.topMargin + lp.bottomMargin;
		}
		return 0;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only MarginLayoutParams pass this check, so children added with other params get theirs
		// replaced through generateLayoutParams, which keeps the casts in measuring valid.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
