/*
 * Fills item_profile cells from ActSettingBtn entries, showing each button's icon resource and
 * label. The value field of ActSettingBtn is not shown here. The views of each inflated cell are
 * found once and kept in a ViewHolder tag, so recycled cells only get a new icon and label.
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

/**
 * Grid of the management buttons of an activity: icon and name of each.
 */
public class ManagerAdapter extends BaseAdapter {

	private List<ActSettingBtn> datas;

	private LayoutInflater layoutInflater;

	public ManagerAdapter(Context context, List<ActSettingBtn> datas, ImageLoader imageLoader) {
		this.datas = datas;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list means an empty grid, so getItem and getView are never called on it.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_profile, parent, false);
			viewHolder.btnImageIv = (ImageView) convertView.findViewById(R.id.btnImageIv);
			viewHolder.btnNameTv = (TextView) convertView.findViewById(R.id.btnNameTv);
			// The red point in the shared layout is hidden once, when the cell is created. Nothing
			// here shows it again, so recycled cells keep it hidden.
			convertView.findViewById(R.id.redPointView).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActSettingBtn btn = datas.get(position);
		// imageId has to be a drawable resource id set by whoever fills the list; this line uses
		// it as given.
		viewHolder.btnImageIv.setImageResource(btn.getImageId());
		viewHolder.btnNameTv.setText(btn.getName());
		return convertView;
	}

	/**
	 * Holds the icon and label views of one cell. It is stored as the cell's tag so reuse skips
	 * findViewById.
	 */
	static class ViewHolder {
		private ImageView btnImageIv;
		private TextView btnNameTv;
	}
}
