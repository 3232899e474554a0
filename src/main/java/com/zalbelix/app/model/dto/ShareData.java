/*
 * Holds four strings for a share: title, text, image address and link. Each is null until set, and
 * nothing checks that the image or the link is a valid URL.
 */
package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * What a share shows: title, text, image and link.
 */
public class ShareData implements Serializable {

	private String shareTitle;
	private String shareContent;
	private String shareImage;
	/**
	 * Stored exactly as given, so an empty or null link passes through unchanged.
	 */
	private String shareUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
