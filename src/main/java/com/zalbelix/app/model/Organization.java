/*
 * Stores an organization's id, name, avatar, description, prerequisite text, creation date string,
 * state counter, official flag and a loose map of extra values. Fields are only stored and
 * returned. createDate stays a string, so any parsing of it happens in the callers.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.Map;

/**
 * An organization (机构); extra per-user values come in params.
 */
public class Organization implements Serializable {

	private long id;
	private String name;
	private String avatar;
	private String description;
	private String prerequisite;
	private String createDate;
	private int stateCount;
	/**
	 * Maps names to Object values, so callers must know each key and cast its value. The map is
	 * returned as stored, not copied.
	 */
	private Map<String, Object> params;
	/**
	 * Defaults to false; isOfficial and setOfficial give the bean property name official.
	 */
	private boolean isOfficial;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrerequisite() {
		return prerequisite;
	}

	public void setPrerequisite(String prerequisite) {
		this.prerequisite = prerequisite;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getStateCount() {
		return stateCount;
	}

	public void setStateCount(int stateCount) {
		this.stateCount = stateCount;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public boolean isOfficial() {
		return isOfficial;
	}

	public void setOfficial(boolean official) {
		isOfficial = official;
	}
}
