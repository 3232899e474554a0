/*
 * Bundles five lists for the home page: area entries, activities, carousel figures, circle posts
 * and activity shows. Each list is a separate field returned by reference, and any of them can be
 * null on its own, so each section must be checked before use.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Area;
import com.zalbelix.app.model.CarouselFigure;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.ShowActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Everything the home page shows.
 */
public class HomeData implements Serializable {

	private List<Area> actAreas;
	private List<Activity> activityList;
	private List<CarouselFigure> carouselFigureList;
	private List<Circle> circleList;
	/**
	 * Holds ShowActivity entries, whose activity reference may be null even when their activityId
	 * is set.
	 */
	private List<ShowActivity> showActivityList;

	public List<Area> getActAreas() {
		return actAreas;
	}

	public void setActAreas(List<Area> actAreas) {
		this.actAreas = actAreas;
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}

	public List<CarouselFigure> getCarouselFigureList() {
		return carouselFigureList;
	}

	public void setCarouselFigureList(List<CarouselFigure> carouselFigureList) {
		this.carouselFigureList = carouselFigureList;
	}

	public List<Circle> getCircleList() {
		return circleList;
	}

	public void setCircleList(List<Circle> circleList) {
		this.circleList = circleList;
	}

	public List<ShowActivity> getShowActivityList() {
		return showActivityList;
	}

	public void setShowActivityList(List<ShowActivity> showActivityList) {
		this.showActivityList = showActivityList;
	}
}
