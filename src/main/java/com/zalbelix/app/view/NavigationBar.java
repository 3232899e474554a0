/*
 * A RelativeLayout title bar whose XML-inflation constructor reads styled attributes for the
 * background, title text, size and color, then adds a single-line title centred in the bar. Left
 * and right image buttons are created, but no code here adds them to the layout.
 */
package com.zalbelix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.utils.L;

public class NavigationBar extends RelativeLayout {

	private Context mContext;
	private String mTitleText;
	private TextView mTitleView;
	private ImageButton mLeftButton;
	private ImageButton mRghtButton;

	
	/**
	 * This constructor creates no title view, so setTitleText and getTitleView act on null.
	 */
	public NavigationBar(Context context) {
		super(context);
		mContext = context;
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setWillNotDraw(false);
		mTitleView = new TextView(context);
		mLeftButton = new ImageButton(context);
		mRghtButton = new ImageButton(context);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.NavigationBar);
		@SuppressWarnings("deprecation")
		Drawable background = ta.getDrawable(3);
		setBackgroundDrawable(background);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Horizontal margins of 40 on each side keep the centred title clear of the bar's edges.
		lp.setMargins(L.d2p(context, 40), 0, L.d2p(context, 40), 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		mTitleText = ta.getString(0);
		mTitleView.setText(mTitleText);
		mTitleView.setSingleLine(true);
		mTitleView.setLines(1);

		// Falls back to 20 when the attribute is absent.
		float titleSize = ta.getDimension(2, 20);
		mTitleView.setTextSize(titleSize);

		int textColor = ta.getColor(1, Color.BLACK);
		mTitleView.setTextColor(textColor);
		addView(mTitleView, lp);
		// Called after the last read, because the TypedArray must not be used once it is recycled.
		ta.recycle();
	}

	public void setTitleText(String text) {
		mTitleText = text;
		mTitleView.setText(mTitleText);
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	
}
