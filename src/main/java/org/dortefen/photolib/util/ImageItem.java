package org.dortefen.photolib.util;

/**
 * One picture of the picker: a local file (imagePath) or a remote one (url, with a smaller
 * miniurl).
 */
public class ImageItem {

	/**
	 * Public, so code may set it directly as well as through setImagePath.
	 */
	public String imagePath;
	private String url;
	private String miniurl;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMiniurl() {
		return miniurl;
	}
}
