/*
 * Sends chat-room messages through the Rong IM client. One overload wraps a plain string in a
 * TextMessage, and the other takes any prebuilt MessageContent. Both attach the current user's
 * info when UserUtils has one and address the chat room by the circle id. Each passes two
 * anonymous callbacks that only write fixed lines to the log under the tag live_chat.
 */
package com.zalbelix.app.manager;

import android.util.Log;

import com.zalbelix.app.utils.UserUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class IMManager {
	public static void sendMessage(long circleId,String content){
		// TextMessage.obtain builds the text content; this step is the only thing the string
		// overload does differently from the MessageContent overload.
		TextMessage myTextMessage = TextMessage.obtain(content);
		// User info is attached only when one is present; with none, the message still goes out,
		// just without sender info.
		if(UserUtils.getInstance().getUserInfo()!=null){
			myTextMessage.setUserInfo(UserUtils.getInstance().getUserInfo());
		}
		// The circle id becomes the chat-room target id as its decimal text, so 42 gives "42"; the
		// two nulls leave push content and push data unset.
		RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.CHATROOM, String.valueOf(circleId), myTextMessage, null, null,new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				Log.i("live_chat", " onSuccess");
			}
			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				// Neither the Integer nor the error code is logged, so a failed send leaves only
				// this fixed text, and nothing is retried or reported back to the caller.
				Log.i("live_chat", " onError");
			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {
				// 消息本地数据库存储成功
				Log.i("live_chat", "ResultCallback onSuccess");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// 消息存储失败
				Log.i("live_chat", "ResultCallback onError");
			}
		});
	}

	/**
	 * Same flow as the string overload, but the caller supplies the content, and setUserInfo
	 * changes that passed object itself.
	 */
	public static void sendMessage(long circleId,MessageContent msg){
		if(UserUtils.getInstance().getUserInfo()!=null){
			msg.setUserInfo(UserUtils.getInstance().getUserInfo());
		}
		RongIM.getInstance().getRongIMClient()
				.sendMessage(Conversation.ConversationType.CHATROOM, String.valueOf(circleId), msg, null, null,
						new RongIMClient.SendMessageCallback() {
							@Override
							public void onSuccess(Integer integer) {
								Log.i("live_chat", " onSuccess");
							}
							@Override
							public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
								Log.i("live_chat", " onError");
							}
						}, new RongIMClient.ResultCallback<Message>() {
							@Override
							public void onSuccess(Message message) {
								// 消息本地数据库存储成功
								Log.i("live_chat", "ResultCallback onSuccess");
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								// 消息存储失败
								Log.i("live_chat", "ResultCallback onError");
							}
						});
	}
}
