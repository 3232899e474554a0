// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the conversation list
// screen part, a list of the stored conversations (target, latest text, unread count), refreshed each
// time it is shown; a tap opens that conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {

	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation conversation = RongIMClient.getInstance().getConversationList().get(position);
				// This stub passes the target id as the screen title, and its rows show target
				// ids, while the RongCloud kit's list shows the user's name and portrait.
				RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
						conversation.getTargetId(), conversation.getTargetId());
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.clear();
		for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
			StringBuilder row = new StringBuilder(conversation.getTargetId());
			Message latest = RongIMClient.getInstance().getLatestMessages(conversation.getConversationType(),
					conversation.getTargetId(), 1).get(0);
			if (latest.getContent() instanceof TextMessage) {
				row.append(": ").append(((TextMessage) latest.getContent()).getContent());
			}
			if (conversation.getUnreadMessageCount() > 0) {
				row.append(" (").append(conversation.getUnreadMessageCount()).append(')');
			}
			mAdapter.add(row.toString());
		}
	}
}
