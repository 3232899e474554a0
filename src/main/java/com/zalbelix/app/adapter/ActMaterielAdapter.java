/*
 * Binds a list of ActivityMateriel entries to rows inflated from item_wuzi, showing each entry's
 * name and count. The list is kept as given and not copied, so every getView call reads its
 * current contents. Each row's text views are looked up once and kept in a ViewHolder tag.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.model.ActivityMateriel;

import java.util.List;

/**
 * Rows of the materiels of an activity being added or edited: name and count of each.
 */
public class ActMaterielAdapter extends BaseAdapter {

	private List<ActivityMateriel> datas;

	private LayoutInflater layoutInflater;

	public ActMaterielAdapter(Context context, List<ActivityMateriel> datas, ImageLoader imageLoader) {
		this.datas = datas;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. The AdapterView only asks getItem and getView for positions
		// below this count, so they never index a null list.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled one. A recycled row gets its holder
		// back from the tag, and both texts are set again below, so nothing from its last entry
		// stays.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_wuzi, parent, false);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActivityMateriel materiel = datas.get(position);
		viewHolder.nameTv.setText(materiel.getName());
		// A blank row (new ActivityMateriel()) has no count yet and shows nothing.
		viewHolder.tvCount.setText(materiel.getCount() == null ? "" : String.valueOf(materiel.getCount()));
		return convertView;
	}

	/**
	 * Holds the two text views of one row. It is stored as the row's tag so a reused row skips
	 * findViewById.
	 */
	static class ViewHolder {
		private TextView nameTv;
		private TextView tvCount;
	}
}
