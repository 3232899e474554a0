/*
 * Pairs the pledger's name and mobile with a nested MaterielDonate record that holds the amount,
 * the member and the received flag. Both classes only store and return values, and nothing is
 * checked or derived.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * One pledge of material to an activity: who pledged and the pledge itself.
 */
public class Donate implements Serializable {

	private String name;
	private String mobile;
	/**
	 * Stays null until set, so code that reads the count or the received flag must check it first.
	 */
	private MaterielDonate activityMaterielDonate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public MaterielDonate getActivityMaterielDonate() {
		return activityMaterielDonate;
	}

	public void setActivityMaterielDonate(MaterielDonate activityMaterielDonate) {
		this.activityMaterielDonate = activityMaterielDonate;
	}

	/**
	 * The pledge: how much, by whom, and whether the organizer has received it.
	 */
	public static class MaterielDonate implements Serializable {

		private long id;
		/**
		 * An int that defaults to 0, and nothing here rejects a negative value.
		 */
		private int donateCount;
		private Member member;
		/**
		 * Defaults to false; isReceive and setReceive give the bean property name receive.
		 */
		private boolean isReceive;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public int getDonateCount() {
			return donateCount;
		}

		public void setDonateCount(int donateCount) {
			this.donateCount = donateCount;
		}

		public Member getMember() {
			return member;
		}

		public void setMember(Member member) {
			this.member = member;
		}

		public boolean isReceive() {
			return isReceive;
		}

		public void setReceive(boolean receive) {
			isReceive = receive;
		}
	}
}
