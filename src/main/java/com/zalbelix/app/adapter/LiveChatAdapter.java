/*
 * Turns each chat Message of a live room into one white TextView line built in code. A TextMessage
 * shows as the sender's name, a colon and the text. Any other content shows the name followed by
 * the fixed join phrase. addMessage appends and refreshes, and getDatas returns the same list the
 * adapter reads.
 */
package com.zalbelix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbelix.app.utils.L;

import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Chat lines of a live room: the sender's name followed by the text, or by a join note for a
 * member who came in.
 */
public class LiveChatAdapter extends BaseAdapter {

	private Context context;

	private List<Message> datas;

	public LiveChatAdapter(Context context, List<Message> datas) {
		this.context = context;
		this.datas = datas;
	}

	public List<Message> getDatas() {
		return datas;
	}

	public void addMessage(Message message) {
		// Appending keeps the lines in arrival order, with the newest at the bottom.
		datas.add(message);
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
		TextView tvContent;
		if (convertView == null) {
			int padding = L.d2p(context, 4);
			tvContent = new TextView(context);
			tvContent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tvContent.setPadding(padding, padding, padding, padding);
			tvContent.setTextColor(Color.WHITE);
			tvContent.setTextSize(14);
			convertView = tvContent;
		} else {
			tvContent = (TextView) convertView;
		}

		MessageContent content = datas.get(position).getContent();
		// If the content, its user info or the name is null, the name becomes empty so the line
		// still shows. For example, a TextMessage "hi" with no user info displays ": hi".
		UserInfo userInfo = content == null ? null : content.getUserInfo();
		String name = (userInfo == null || userInfo.getName() == null) ? "" : userInfo.getName();
		// Only TextMessage takes the text branch. Every other content type, and null content, gets
		// the join line.
		if (content instanceof TextMessage) {
			tvContent.setText(name + ": " + ((TextMessage) content).getContent());
		} else {
			tvContent.setText(name + " 进入了直播间");
		}
		return convertView;
	}
}
