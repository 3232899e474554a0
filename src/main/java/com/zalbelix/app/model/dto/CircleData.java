/*
 * Wraps one list of Circle items, which is returned as stored and is null until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Circle;

import java.io.Serializable;
import java.util.List;

/**
 * A page of circle posts.
 */
public class CircleData implements Serializable {

	private List<Circle> circleList;

	public List<Circle> getCircleList() {
		return circleList;
	}

	public void setCircleList(List<Circle> circleList) {
		this.circleList = circleList;
	}
}
