package com.zalbelix.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbelix.app.eventbus.NewLiveMessageEvent;
import com.zalbelix.app.model.NewMessageEvent;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.UserUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Start of the app: what the code needs before its first screen.
 */
public class ZalbelixApplication extends Application {

	/**
	 * Each screen relies on these context setups, so they run before the first activity is
	 * created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// UserUtils reads and writes its preferences through this context.
		UserUtils.getInstance().setContext(this);
		// The shared Volley queue of NetWork is made from this context.
		NetWork.getInstance().setContext(this);
		// org.dortefen.photolib.util.ImageLoader displays through Universal Image Loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
		// Chat-room messages go to the live screens, the others to the unread badges.
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
					// Posted on the IM SDK's thread; subscribers that touch views must use
					// ThreadMode.MAIN, as WatchLiveActivity does.
					EventBus.getDefault().post(new NewLiveMessageEvent(message));
				} else {
					EventBus.getDefault().post(new NewMessageEvent(message));
				}
				return false;
			}
		});
	}
}
