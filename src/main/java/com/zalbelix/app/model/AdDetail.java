package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * Detail of a carousel ad: its kind, the page it opens and the activity it points to.
 */
public class AdDetail implements Serializable {

	private String adType;
	private String redirectUrl;
	/**
	 * Null when the ad carries no activity. It must stay Serializable, since AdDetail is.
	 */
	private Activity activity;

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
