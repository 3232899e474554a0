package org.dortefen.photolib.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that builds its pages like a list adapter: getView gets a page view dropped
 * earlier, when there is one, to fill again instead of inflating a new one.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final LinkedList<View> scrapViews = new LinkedList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// poll() gives null when no page was dropped, so getView must then build one; a dropped
		// page may come back for any position.
		View view = getView(position, scrapViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view.
		return view == object;
	}
}
