/*
 * Shows a list of ActSettingBtn entries, each as a row with an icon, a name and a value inflated
 * from item_actsetting. A ViewHolder kept in each row's tag holds the three views, so recycled
 * rows skip findViewById.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.model.ActSettingBtn;

import java.util.List;

public class ActSettingAdapter extends BaseAdapter {
	private Context context;

	private List<ActSettingBtn> datas;

	private LayoutInflater layoutInflater;

	private ImageLoader imageLoader;

	public ActSettingAdapter(Context context, List<ActSettingBtn> actlists,
			ImageLoader imageLoader) {
		this.context = context;
		this.datas = actlists;
		this.imageLoader = imageLoader;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Inflating with parent and false applies the parent's layout params without attaching the
		// row; the list view attaches it later.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_actsetting,
					parent, false);
			viewHolder.settingImage = (ImageView) convertView.findViewById(R.id.settingImage);
			viewHolder.settingNameTv = (TextView) convertView
					.findViewById(R.id.settingNameTv);
			viewHolder.settingValueTv = (TextView) convertView.findViewById(R.id.settingValueTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every bind overwrites the icon, name and value, so a recycled row keeps nothing from the
		// entry it showed before.
		ActSettingBtn asb = datas.get(position);
		viewHolder.settingImage.setImageResource(asb.getImageId());
		viewHolder.settingNameTv.setText(asb.getName());
		viewHolder.settingValueTv.setText(asb.getValue());

		return convertView;
	}

	static class ViewHolder {
		private ImageView settingImage;
		private TextView settingNameTv;
		private TextView settingValueTv;
	}
}
