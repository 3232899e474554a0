// Stand-in for the outside Kingsoft streaming SDK (com.ksy.recordlib), not the SDK itself: no camera,
// encoder or RTMP connection. It keeps its config and preview view and reports through the status
// listener: INIT_DONE (1000) on the first onResume once config and preview are set, OPEN_STREAM_SUCC
// (0) from startStream when the config has a URL (OPEN_STREAM_FAILED otherwise), and STREAM_STOPPED
// from stopStream of a running stream.
package com.ksy.recordlib.service.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.ksy.recordlib.service.streamer.OnStatusListener;

public class KSYStreamer {

	private static final int KSYVIDEO_OPEN_STREAM_SUCC = 0;
	private static final int KSYVIDEO_INIT_DONE = 1000;
	private static final int KSYVIDEO_OPEN_STREAM_FAILED = -1001;
	private static final int KSYVIDEO_STREAM_STOPPED = 1001;

	private KSYStreamerConfig mConfig;
	private GLSurfaceView mPreview;
	private OnStatusListener mListener;
	private boolean mInitDone;
	private boolean mStreaming;

	public KSYStreamer(Context context) {
	}

	public void setConfig(KSYStreamerConfig config) {
		mConfig = config;
	}

	public void setDisplayPreview(GLSurfaceView preview) {
		mPreview = preview;
	}

	public void setOnStatusListener(OnStatusListener listener) {
		mListener = listener;
	}

	public void onResume() {
		if (!mInitDone && mConfig != null && mPreview != null) {
			mInitDone = true;
			report(KSYVIDEO_INIT_DONE, "init done");
		}
	}

	public void onPause() {
	}

	public void startStream() {
		if (mConfig == null || TextUtils.isEmpty(mConfig.getUrl())) {
			report(KSYVIDEO_OPEN_STREAM_FAILED, "no url");
			return;
		}
		if (!mStreaming) {
			mStreaming = true;
			report(KSYVIDEO_OPEN_STREAM_SUCC, mConfig.getUrl());
		}
	}

	public void stopStream() {
		if (mStreaming) {
			mStreaming = false;
			report(KSYVIDEO_STREAM_STOPPED, "stopped");
		}
	}

	/** There is no camera to switch. */
	public void switchCamera() {
	}

	/** There are no camera frames to filter. */
	public void setBeautyFilter(int filter) {
	}

	public void onDestroy() {
		stopStream();
		mListener = null;
	}

	private void report(int what, String msg) {
		if (mListener != null) {
			mListener.onStatus(what, 0, 0, msg);
		}
	}
}
