package com.zalbelix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a grey circle with a coloured arc over the given percentage, starting at the top
 * and running clockwise.
 */
public class CircleView extends View {
	private static final int COLOR_TRACK = 0xFFE5E5E5;
	private static final int COLOR_ARC = 0xFF77B546;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int percent;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * @param percent 0 to 100; values outside are held to that range
	 */
	public void setArc(int percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The smaller inner side, so the ring stays round in a non-square view.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// A twelfth of the size, at least 2 px: a size of 120 gives 10 px.
		float stroke = Math.max(2f, size / 12f);
		paint.setStrokeWidth(stroke);
		// The stroke is centred on the path, so it is inset by half its width to stay inside the
		// view.
		float left = getPaddingLeft() + stroke / 2;
		float top = getPaddingTop() + stroke / 2;
		rect.set(left, top, left + size - stroke, top + size - stroke);
		paint.setColor(COLOR_TRACK);
		canvas.drawArc(rect, 0, 360, false, paint);
		if (percent > 0) {
			paint.setColor(COLOR_ARC);
			// Starts at the top (−90°); 25 percent sweeps 90°.
			canvas.drawArc(rect, -90, 360f * percent / 100f, false, paint);
		}
	}
}
