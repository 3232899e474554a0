/*
 * Draws a pill-shaped track, green when opened and grey when not, with a white knob at the
 * matching end, and redraws whenever setOpened changes the state. With a listener set, a tap only
 * reports the wanted direction. The state changes only when the listener calls toggleSwitch or
 * setOpened, so the listener can refuse or delay the change.
 */
package com.zalbelix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap asks the listener through
 * toggleToOn/toggleToOff and the listener sets the new state with toggleSwitch; without a
 * listener the tap flips the switch itself.
 */
public class SwitchView extends View {
	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFE3E3E3;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;
	private OnStateChangedListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					toggleSwitch(!opened);
				} else if (opened) {
					listener.toggleToOff(SwitchView.this);
				} else {
					listener.toggleToOn(SwitchView.this);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default is 50 by 30 dp: at density 2 that asks for 100 by 60 px, which resolveSize
		// replaces with the spec size under EXACTLY, or lowers to a smaller AT_MOST limit.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2;
		paint.setColor(opened ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// With h 60 px, the radius is 30, the inset 4.8 and the knob radius 25.2, leaving a 4.8 px
		// ring of track colour. The knob's centre sits one radius in from the right end when
		// opened, and from the left end when not.
		float inset = h * 0.08f;
		float knobRadius = radius - inset;
		float cx = opened ? left + w - radius : left + radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	public void toggleSwitch(boolean open) {
		setOpened(open);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}
}
