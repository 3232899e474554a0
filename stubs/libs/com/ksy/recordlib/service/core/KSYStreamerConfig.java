// Stand-in for the outside Kingsoft streaming SDK (com.ksy.recordlib), not the SDK itself: the push URL
// of a streamer, made with its Builder. With no camera or encoder, the capture and encoding settings
// the Builder takes are not kept.
package com.ksy.recordlib.service.core;

public class KSYStreamerConfig {

	public enum ENCODE_METHOD {
		SOFTWARE
	}

	private String mUrl;

	public String getUrl() {
		return mUrl;
	}

	public static class Builder {
		private final KSYStreamerConfig mConfig = new KSYStreamerConfig();

		public void setmUrl(String url) {
			mConfig.mUrl = url;
		}

		public void setVideoResolution(int videoResolution) {
		}

		public void setFrameRate(int frameRate) {
		}

		public void setMaxAverageVideoBitrate(int kbps) {
		}

		public void setMinAverageVideoBitrate(int kbps) {
		}

		public void setInitAverageVideoBitrate(int kbps) {
		}

		public void setAudioBitrate(int kbps) {
		}

		public void setSampleAudioRateInHz(int hz) {
		}

		public void setEncodeMethod(ENCODE_METHOD encodeMethod) {
		}

		public void setDefaultLandscape(boolean defaultLandscape) {
		}

		public void setDefaultFront(boolean defaultFront) {
		}

		public void setEnableStreamStatModule(boolean enable) {
		}

		public KSYStreamerConfig build() {
			return mConfig;
		}
	}
}
