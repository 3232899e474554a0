/*
 * Collects an applicant's name, ID card text and free content, the target Organization, and a list
 * of image URLs wrapped in the nested Image class. Values are only stored and returned.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * An application to join an organization, with its images.
 */
public class JoinOrg implements Serializable {

	private String name;
	private String idCard;
	private String content;
	private Organization org;
	/**
	 * The list is stored and returned without copying, so images added through getImageList become
	 * part of this application.
	 */
	private List<Image> imageList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Organization getOrg() {
		return org;
	}

	public void setOrg(Organization org) {
		this.org = org;
	}

	public List<Image> getImageList() {
		return imageList;
	}

	public void setImageList(List<Image> imageList) {
		this.imageList = imageList;
	}

	/**
	 * One image of the application.
	 */
	public static class Image implements Serializable {

		/**
		 * The only field of Image; it stays null until setUrl is called.
		 */
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
