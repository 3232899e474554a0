// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the private conversation
// screen that the SDK brings (the app has none), opened by rong://<package>/conversation/private?targetId=..
// &title=..: the title, the stored messages of the conversation (oldest first) and a send box.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationActivity extends Activity {

	private String mTargetId;
	private ArrayAdapter<String> mAdapter;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		mTargetId = uri.getQueryParameter("targetId");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(uri.getQueryParameter("title"));
		root.addView(title);
		ListView listView = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout box = new LinearLayout(this);
		mInput = new EditText(this);
		box.addView(mInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mInput.getText().toString();
				if (TextUtils.isEmpty(text)) {
					return;
				}
				RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, mTargetId,
						TextMessage.obtain(text), null, null, null, null);
				mInput.setText("");
				refresh();
			}
		});
		box.addView(send);
		root.addView(box);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, null);
		mAdapter.clear();
		List<Message> messages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
				mTargetId, Integer.MAX_VALUE);
		for (int i = messages.size() - 1; i >= 0; i--) {
			// Only text messages get a row in this stub, while the RongCloud kit's conversation
			// screen also shows other message kinds, such as images and voice.
			if (messages.get(i).getContent() instanceof TextMessage) {
				mAdapter.add(((TextMessage) messages.get(i).getContent()).getContent());
			}
		}
	}
}
