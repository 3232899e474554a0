/*
 * Fills grid cells with an icon and name from a list of ActSettingBtn entries, reusing cells
 * through a ViewHolder stored in each cell's tag. The cell named "消息" shows a red dot when
 * RongIM's total unread count is above zero. The adapter keeps that dot view in redPointView so
 * setRedPointState can refresh it later without rebinding the grid.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.model.ActSettingBtn;

import io.rong.imkit.RongIM;

import java.util.List;

public class ProfileGridAdapter extends BaseAdapter {
	private Context context;

	private List<ActSettingBtn> datas;

	private LayoutInflater layoutInflater;

	private ImageLoader imageLoader;

	/**
	 * The dot of the last bound "消息" cell. It stays null until that cell is bound, and while null
	 * setRedPointState does nothing.
	 */
	private View redPointView;

	public ProfileGridAdapter(Context context, List<ActSettingBtn> actlists,
			ImageLoader imageLoader) {
		this.context = context;
		this.datas = actlists;
		this.imageLoader = imageLoader;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_profile, parent,
					false);
			viewHolder.btnImageIv = (ImageView) convertView
					.findViewById(R.id.btnImageIv);
			viewHolder.btnNameTv = (TextView) convertView
					.findViewById(R.id.btnNameTv);
			viewHolder.redPointView = convertView.findViewById(R.id.redPointView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActSettingBtn asb = datas.get(position);
		viewHolder.btnImageIv.setImageResource(asb.getImageId());
		viewHolder.btnNameTv.setText(asb.getName());

		// Matched by exact name. Every other cell forces the dot to GONE, because a recycled cell
		// may have shown it before.
		if(asb.getName().equals("消息")){
			// keep the message item's dot for later unread-count updates
			redPointView = viewHolder.redPointView;
			// If RongIM or its client is null, the dot keeps whatever visibility the cell had from
			// its last binding.
			if(RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
				int count = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
				// For example, an unread count of 3 shows the dot, and 0 hides it.
				if(count > 0){
					viewHolder.redPointView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.redPointView.setVisibility(View.GONE);
				}
				Log.i("test","has red point");
			}
		} else {
			viewHolder.redPointView.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView btnImageIv;
		private TextView btnNameTv;
		private View redPointView;
	}

	/**
	 * Repeats getView's unread check on the remembered dot, so callers can update it after the
	 * count changes. It only works once the "消息" cell has been bound.
	 */
	public void setRedPointState(){
		if(redPointView != null && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null){
			int count = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
			if(count > 0){
				redPointView.setVisibility(View.VISIBLE);
			} else {
				redPointView.setVisibility(View.GONE);
			}
			// Requests a redraw so the changed visibility appears without rebinding the grid.
			redPointView.invalidate();
			Log.i("test","has red point");
		}
	}

}
