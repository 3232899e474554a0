/*
 * Holds two separate lists of the same Live type, list and videoList; each is null until set and
 * returned as stored.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Live;

import java.io.Serializable;
import java.util.List;

/**
 * Lives now on air (list) and recorded ones (videoList).
 */
public class LiveData implements Serializable {

	/**
	 * The field is simply named list, and callers reach it through getList.
	 */
	private List<Live> list;
	private List<Live> videoList;

	public List<Live> getList() {
		return list;
	}

	public void setList(List<Live> list) {
		this.list = list;
	}

	public List<Live> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<Live> videoList) {
		this.videoList = videoList;
	}
}
