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
			float density = context.getResources().getDisplayMetrics().density;
			nameTv = new TextView(context);
			nameTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (44 * density + 0.5f)));
			nameTv.setGravity(Gravity.CENTER_VERTICAL);
			nameTv.setPadding((int) (16 * density + 0.5f), 0, (int) (16 * density + 0.5f), 0);
			nameTv.setTextSize(15);
			convertView = nameTv;
		} else {
			nameTv = (TextView) convertView;
		}
		nameTv.setText(datas.get(position).getName());
		return convertView;
	}
}
