package com.zalbelix.app.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.zalbelix.app.R;
import com.zalbelix.app.adapter.LiveChatAdapter;
import com.zalbelix.app.eventbus.NewLiveMessageEvent;
import com.zalbelix.app.im.GiftMessage;
import com.zalbelix.app.im.HandleChatroomMessage;
import com.zalbelix.app.manager.IMManager;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Live;
import com.zalbelix.app.model.LiveBroadcast;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.WatchLiveDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ixrelia.library.PeriscopeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Viewer screen for a broadcast: the "live" extra (Live) is played in a VideoView from its stream
 * URL. With "type" "live" (the default) the viewer also joins the broadcast's chat room, named by
 * the broadcast id as in PushStreamActivity (announcing its coming and going there), and can
 * chat; "video" is a replay without chat.
 * Viewing is reported to the server on open (VIDEO_VIEW_BEGIN, which answers the viewer list)
 * and on close (VIDEO_VIEW_END); the heart likes the broadcast (VIDEO_LIKE) and, live, sends a
 * gift message that the broadcaster shows as a heart.
 */
public class WatchLiveActivity extends BaseActivity {

	private Live live;
	private LiveBroadcast broadcast;
	private boolean isLive;
	private boolean isLike;

	private VideoView videoView;
	private TextView tvCount;
	private EditText etChat;
	private ImageView btnLike;
	private PeriscopeLayout viewPeriscope;
	private ListView listView;
	private LiveChatAdapter liveChatAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_live);

		// The "live" extra and its broadcast must be present; every step below reads them.
		live = (Live) getIntent().getSerializableExtra("live");
		broadcast = live.getBroadcast();
		// Only the exact value "video" turns chat off; a missing or any other type means live.
		isLive = !"video".equals(getIntent().getStringExtra("type"));
		isLike = live.isLike();

		// Views come first because play and the viewer-count answer write to them. The bus is
		// joined before the room so messages arriving right after joining reach this screen.
		initView();
		play();
		beginView();
		if (isLive) {
			EventBus.getDefault().register(this);
			initIM();
		}
	}

	private void initView() {
		videoView = (VideoView) findViewById(R.id.videoView);
		tvCount = (TextView) findViewById(R.id.tvCount);
		etChat = (EditText) findViewById(R.id.etChat);
		btnLike = (ImageView) findViewById(R.id.btnLike);
		viewPeriscope = (PeriscopeLayout) findViewById(R.id.viewPeriscope);
		listView = (ListView) findViewById(R.id.listView);

		Member member = live.getMember();
		if (member != null) {
			((TextView) findViewById(R.id.tvName)).setText(member.getName());
			if (!StringUtils.isEmpty(member.getAvatar())) {
				Picasso.with(this).load(API.getImageRoot(member.getAvatar()))
						.placeholder(R.drawable.def_avatar).into((ImageView) findViewById(R.id.ivAvatar));
			}
		}
		((TextView) findViewById(R.id.tvTitle)).setText(broadcast.getName());
		// Count from the passed-in Live, replaced once VIDEO_VIEW_BEGIN answers with the viewer
		// list.
		tvCount.setText(live.getMemberCount() + "人");
		btnLike.setImageResource(isLike ? R.drawable.video_like_selected : R.drawable.video_like_unselected);

		liveChatAdapter = new LiveChatAdapter(this, new ArrayList<Message>());
		listView.setAdapter(liveChatAdapter);
		// A replay keeps the adapter but hides the list and the input, so nothing can be typed or
		// shown.
		if (!isLive) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.viewEt).setVisibility(View.GONE);
		}

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				like();
			}
		});
	}

	private void play() {
		String url = broadcast.getRtmpUrl();
		// Without a stream URL nothing plays, but viewing is still reported and, live, the room
		// still joined.
		if (StringUtils.isEmpty(url)) {
			ToastUtil.show("暂时无法播放", this);
			return;
		}
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastUtil.show("播放失败", WatchLiveActivity.this);
				// True marks the error handled, so VideoView shows no dialog of its own.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	/**
	 * 开始观看: the answer's viewer list gives the count shown at the top.
	 */
	private void beginView() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcastId", String.valueOf(broadcast.getId()));
		UserUtils.putUserIdParams(params);
		GsonRequest<WatchLiveDto> request = new GsonRequest<WatchLiveDto>(Request.Method.POST,
				API.getRoot(API.VIDEO_VIEW_BEGIN), params, WatchLiveDto.class, new Response.Listener<WatchLiveDto>() {
			@Override
			public void onResponse(WatchLiveDto data) {
				// The count changes only on a success answer that carries a viewer list; otherwise
				// the starting count stays.
				if (data.getType().equals("success") && data.getMap() != null
						&& data.getMap().getViewerList() != null) {
					tvCount.setText(data.getMap().getViewerList().size() + "人");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		});
		mQueue.add(request);
	}

	/**
	 * 结束观看
	 */
	private void endView() {
		postForBroadcast(API.VIDEO_VIEW_END);
	}

	/** Tells the server about this broadcast and the viewer; the answer is not read. */
	private void postForBroadcast(String path) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcastId", String.valueOf(broadcast.getId()));
		UserUtils.putUserIdParams(params);
		GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST,
				API.getRoot(path), params, BaseDto.class, new Response.Listener<BaseDto>() {
			@Override
			public void onResponse(BaseDto data) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		});
		// The shared queue outlives this screen, whose own queue stops at onDestroy.
		NetWork.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 加入聊天室: the room is named by the broadcast id.
	 */
	private void initIM() {
		RongIM.getInstance().getRongIMClient().joinChatRoom(String.valueOf(broadcast.getId()), 999, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				// The broadcaster adds a viewer card for a join notice (type "1").
				IMManager.sendMessage(broadcast.getId(), new HandleChatroomMessage("1"));
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// On failure the viewer keeps watching without chat; the join is not retried.
				ToastUtil.show("加入失败", WatchLiveActivity.this);
			}
		});
	}

	// The IM SDK hands over received messages off the main thread; this touches views.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewLiveMessageEvent event) {
		Message msg = event.getMessage();
		// Only chat-room messages are shown; anything else posted as this event is dropped.
		if (msg == null || msg.getConversationType() != Conversation.ConversationType.CHATROOM) {
			return;
		}
		MessageContent content = msg.getContent();
		// Text lines go to the list and a gift only floats a heart. Join and leave notices, and
		// any other content, show nothing here.
		if (content instanceof TextMessage) {
			liveChatAdapter.addMessage(msg);
			// Scrolls to the newest line, the last index of the adapter's data.
			listView.smoothScrollToPosition(liveChatAdapter.getDatas().size() - 1);
		} else if (content instanceof GiftMessage) {
			viewPeriscope.addHeart();
		}
	}

	private void sendText() {
		// Watching needs no sign-in, but sending does: a guest is taken to LoginActivity and the
		// typed text is kept.
		if (!UserUtils.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		String content = etChat.getText().toString();
		if (StringUtils.isEmpty(content)) {
			return;
		}
		long userId = UserUtils.getInstance().getUserId();
		Member member = GlobalModel.getInstance().getMember();
		TextMessage textMessage = TextMessage.obtain(content);
		// Sender id and name travel inside the message so other clients can label the line; with
		// no member loaded the name is empty. No portrait is sent.
		textMessage.setUserInfo(new UserInfo(String.valueOf(userId), member != null ? member.getName() : "", null));
		Message message = new Message();
		message.setSenderUserId(String.valueOf(userId));
		message.setContent(textMessage);
		// Shown at once; the room does not echo the sender's own message.
		liveChatAdapter.addMessage(message);
		listView.smoothScrollToPosition(liveChatAdapter.getDatas().size() - 1);
		IMManager.sendMessage(broadcast.getId(), textMessage);
		etChat.setText("");
		hidenSoftKB(etChat);
	}

	/**
	 * The server toggles the like; the heart follows the new state and floats up either way.
	 */
	private void like() {
		if (!UserUtils.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Flipped at once, without waiting for the server; the Live object passed in carries the
		// new state as well.
		isLike = !isLike;
		live.setLike(isLike);
		btnLike.setImageResource(isLike ? R.drawable.video_like_selected : R.drawable.video_like_unselected);
		viewPeriscope.addHeart();
		if (isLive) {
			// Live only: the gift message makes the broadcaster and other viewers float a heart. A
			// replay only records the like.
			IMManager.sendMessage(broadcast.getId(), new GiftMessage());
		}
		// Sent on the shared queue, so the like still reaches the server if the screen closes
		// right after.
		postForBroadcast(API.VIDEO_LIKE);
	}

	@Override
	protected void onDestroy() {
		if (isLive) {
			// Unregister first so no message reaches views being torn down, then announce leaving
			// with type "0", the counterpart of the join notice "1".
			EventBus.getDefault().unregister(this);
			IMManager.sendMessage(broadcast.getId(), new HandleChatroomMessage("0"));
		}
		videoView.stopPlayback();
		// Ending is reported for live and replay alike, after playback stops.
		endView();
		super.onDestroy();
	}
}
