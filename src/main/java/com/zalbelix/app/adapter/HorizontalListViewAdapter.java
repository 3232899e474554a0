/*
 * Shows the members of the live room as round avatars in a row. The list passed in is used
 * directly: addMember appends to it and removeMember prunes it, and each calls
 * notifyDataSetChanged so the row redraws. Avatars load through Picasso with one shared oval
 * transformation. A member without an avatar shows def_avatar.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Round avatars of the members who joined a live room, in a horizontal row.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context context;

	private List<Member> datas;

	/**
	 * Built once and reused for every load, giving each avatar its oval crop.
	 */
	private Transformation transformation = new RoundedTransformationBuilder().oval(true).build();

	public HorizontalListViewAdapter(Context context, List<Member> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Returns the adapter's own list, not a copy. Changes made through it do not refresh the row
	 * until notifyDataSetChanged is called.
	 */
	public List<Member> getDatas() {
		return datas;
	}

	public void addMember(Member member) {
		datas.add(member);
		notifyDataSetChanged();
	}

	/**
	 * Removes every member whose user id matches memberId.
	 */
	public void removeMember(String memberId) {
		// Going through the iterator lets matching entries be dropped during the loop without a
		// ConcurrentModificationException, and every entry with that id goes, duplicates included.
		// The user id is compared as text via String.valueOf, so an id of 42 matches only "42".
		Iterator<Member> iterator = datas.iterator();
		while (iterator.hasNext()) {
			if (String.valueOf(iterator.next().getUserId()).equals(memberId)) {
				iterator.remove();
			}
		}
		notifyDataSetChanged();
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
		ImageView ivAvatar;
		if (convertView == null) {
			int size = L.d2p(context, 36);
			int margin = L.d2p(context, 4);
			ivAvatar = new ImageView(context);
			// Width is size plus a margin on each side and height is size. The side padding takes
			// those margins back out, leaving a size-by-size image area with a gap between
			// neighbours.
			ivAvatar.setLayoutParams(new AbsListView.LayoutParams(size + 2 * margin, size));
			ivAvatar.setPadding(margin, 0, margin, 0);
			ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = ivAvatar;
		} else {
			ivAvatar = (ImageView) convertView;
		}
		String avatar = datas.get(position).getAvatar();
		if (StringUtils.isEmpty(avatar)) {
			// A recycled view may still have a load running for its previous member. Cancelling it
			// keeps that load from later replacing the default avatar.
			Picasso.with(context).cancelRequest(ivAvatar);
			ivAvatar.setImageResource(R.drawable.def_avatar);
		} else {
			// fit() waits until the view has its size and scales the image to it. The placeholder
			// shows while loading, so a reused row does not show the previous member's face.
			Picasso.with(context).load(API.getImageRoot(avatar)).fit().transform(transformation)
					.placeholder(R.drawable.def_avatar).into(ivAvatar);
		}
		return convertView;
	}
}
