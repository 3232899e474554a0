// Stand-in for the outside floating-hearts library (me.ixrelia.library.PeriscopeLayout), not the
// library itself: addHeart() adds one of the pl_blue/pl_red/pl_yellow hearts at the bottom centre,
// floats it up while fading it out, and removes it when the animation ends.
package me.ixrelia.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

	private static final int[] HEARTS = {R.drawable.pl_blue, R.drawable.pl_red, R.drawable.pl_yellow};

	private final Random mRandom = new Random();

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeart() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageResource(HEARTS[mRandom.nextInt(HEARTS.length)]);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.addRule(CENTER_HORIZONTAL);
		addView(heart, params);

		float rise = getHeight() > 0 ? getHeight() : 300 * getResources().getDisplayMetrics().density;
		float drift = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, -rise),
				ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0f, drift),
				ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
		set.setDuration(3000);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(heart);
			}
		});
		set.start();
	}
}
