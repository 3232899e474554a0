// Stand-in for the outside Kingsoft streaming SDK (com.ksy.recordlib), not the SDK itself: the push URL
// and capture and encoding settings of a streamer, made with its Builder.
package com.ksy.recordlib.service.core;

public class KSYStreamerConfig {

	public enum ENCODE_METHOD {
		SOFTWARE, HARDWARE
	}

	private String mUrl;
	private int mVideoResolution;
	private int mFrameRate;
	private int mMaxAverageVideoBitrate;
	private int mMinAverageVideoBitrate;
	private int mInitAverageVideoBitrate;
	private int mAudioBitrate;
	private int mSampleAudioRateInHz;
	private ENCODE_METHOD mEncodeMethod = ENCODE_METHOD.SOFTWARE;
	private boolean mDefaultLandscape;
	private boolean mDefaultFront;
	private boolean mEnableStreamStatModule;

	public String getUrl() {
		return mUrl;
	}

	public static class Builder {
		private final KSYStreamerConfig mConfig = new KSYStreamerConfig();

		public void setmUrl(String url) {
			mConfig.mUrl = url;
		}

		public void setVideoResolution(int videoResolution) {
			mConfig.mVideoResolution = videoResolution;
		}

		public void setFrameRate(int frameRate) {
			mConfig.mFrameRate = frameRate;
		}

		public void setMaxAverageVideoBitrate(int kbps) {
			mConfig.mMaxAverageVideoBitrate = kbps;
		}

		public void setMinAverageVideoBitrate(int kbps) {
			mConfig.mMinAverageVideoBitrate = kbps;
		}

		public void setInitAverageVideoBitrate(int kbps) {
			mConfig.mInitAverageVideoBitrate = kbps;
		}

		public void setAudioBitrate(int kbps) {
			mConfig.mAudioBitrate = kbps;
		}

		public void setSampleAudioRateInHz(int hz) {
			mConfig.mSampleAudioRateInHz = hz;
		}

		public void setEncodeMethod(ENCODE_METHOD encodeMethod) {
			mConfig.mEncodeMethod = encodeMethod;
		}

		public void setDefaultLandscape(boolean defaultLandscape) {
			mConfig.mDefaultLandscape = defaultLandscape;
		}

		public void setDefaultFront(boolean defaultFront) {
			mConfig.mDefaultFront = defaultFront;
		}

		public void setEnableStreamStatModule(boolean enable) {
			mConfig.mEnableStreamStatModule = enable;
		}

		public KSYStreamerConfig build() {
			return mConfig;
		}
	}
}
