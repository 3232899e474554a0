package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.SearchAllData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A search result: all kinds at once (all) or a page of one kind (resultList).
 */
public class SearchResultData implements Serializable {

	/**
	 * Either field may be null.
	 */
	private SearchAllData all;
	/**
	 * Untyped maps; readers pick fields by key and cast them.
	 */
	private List<Map<String, Object>> resultList;

	public SearchAllData getAll() {
		return all;
	}

	public void setAll(SearchAllData all) {
		this.all = all;
	}

	public List<Map<String, Object>> getResultList() {
		return resultList;
	}

	public void setResultList(List<Map<String, Object>> resultList) {
		this.resultList = resultList;
	}
}
