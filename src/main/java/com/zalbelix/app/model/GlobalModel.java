/*
 * Holds app-wide state in one lazily created instance: the current Member, a background Bitmap and
 * a list of Area objects, each null until set.
 */
package com.zalbelix.app.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 系统全局对象
 */
public class GlobalModel {

	private static GlobalModel mGlobalModel;

	private Member member;

	private Bitmap backBgBitmap;

	private List<Area> areas;

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private GlobalModel() {
		
	}
	
	/**
	 * The first call creates the instance; every later call returns that same object, so values
	 * set through it are seen by all callers.
	 */
	public static GlobalModel getInstance() {
		if (mGlobalModel == null) {
			mGlobalModel = new GlobalModel();
		}
		return mGlobalModel;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public Bitmap getBackBgBitmap() {
		return backBgBitmap;
	}

	public void setBackBgBitmap(Bitmap backBgBitmap) {
		this.backBgBitmap = backBgBitmap;
	}

}
