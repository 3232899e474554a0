// Stand-in for the outside library Blurry (jp.wasabeef.blurry), not the library itself: onto(ViewGroup)
// draws the group into a bitmap scaled down by the sampling factor and lays it over the group as an
// ImageView, stretched back to full size. No real blur is applied.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Blurry {

	public static Composer with(Context context) {
		return new Composer(context);
	}

	public static class Composer {
		private final Context mContext;
		private int mSampling = 1;

		Composer(Context context) {
			mContext = context;
		}

		/** Nothing is blurred, so the radius is not needed. */
		public Composer radius(int radius) {
			return this;
		}

		public Composer sampling(int sampling) {
			mSampling = Math.max(sampling, 1);
			return this;
		}

		public void onto(ViewGroup target) {
			int width = target.getMeasuredWidth() / mSampling;
			int height = target.getMeasuredHeight() / mSampling;
			if (width <= 0 || height <= 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.scale(1f / mSampling, 1f / mSampling);
			target.draw(canvas);
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(bitmap);
			target.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
