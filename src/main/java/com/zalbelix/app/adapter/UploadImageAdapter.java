/*
 * Gives one add-image cell from item_conver_add for each UImage in the list. The entries are never
 * read, so only the list's size matters: three entries show three identical cells.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.model.UImage;

import java.util.List;

/**
 * Image slots of an activity form. A UImage carries no picture yet, so every slot shows the
 * add-image cell.
 */
public class UploadImageAdapter extends BaseAdapter {

	private List<UImage> datas;

	private LayoutInflater layoutInflater;

	public UploadImageAdapter(Context context, List<UImage> datas, ImageLoader imageLoader) {
		this.datas = datas;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives no cells, so getView is never asked for a position.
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
		// Inflate only when there is no cell to reuse. Every cell looks the same, so a recycled
		// one is returned unchanged.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_conver_add, parent, false);
		}
		return convertView;
	}
}
