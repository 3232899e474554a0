package com.zalbelix.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a carousel: each page is one of the views handed in.
 */
public class GuideAdapter extends PagerAdapter {

	private List<View> views;

	public GuideAdapter(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return (views == null) ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so instantiateItem returns the view as its key and
		// identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A recycled list row builds a new adapter over the same views; detach a view from the
		// pager that showed it before.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned.
		container.removeView((View) object);
	}
}
