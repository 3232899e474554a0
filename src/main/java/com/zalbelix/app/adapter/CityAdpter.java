/*
 * Shows each Area as a single TextView built in code, with no layout file. The view fills the
 * width, takes the height L.d2p gives for 44 and has padding of the L.d2p value for 16 on the left
 * and right. Styling happens only when a view is created; a recycled view only gets new text.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalbelix.app.model.Area;
import com.zalbelix.app.utils.L;

import java.util.List;

/**
 * The city choice list of the home screen: one line with the name of each area.
 */
public class CityAdpter extends BaseAdapter {

	private Context context;

	private List<Area> datas;

	public CityAdpter(Context context, List<Area> datas, ImageLoader imageLoader) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getItem and getView are never asked for a position.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTv;
		if (convertView == null) {
			nameTv = new TextView(context);
			nameTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					L.d2p(context, 44)));
			nameTv.setGravity(Gravity.CENTER_VERTICAL);
			nameTv.setPadding(L.d2p(context, 16), 0, L.d2p(context, 16), 0);
			nameTv.setTextSize(15);
			convertView = nameTv;
		} else {
			// Every view this adapter returns is a TextView, so the cast holds while this adapter
			// is the only source of convertView.
			nameTv = (TextView) convertView;
		}
		nameTv.setText(datas.get(position).getName());
		return convertView;
	}
}
