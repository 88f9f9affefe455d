/*
 * Mutable holder for one search hit: a name, a distance kept as text and a URL, each with a getter
 * and a setter.
 */
package com.bm.xsg.bean;

public class SearchResultItem {
	private String searchResultName;
	private String searchResultDistance;
	private String searchResultURL;

	public String getSearchResultURL() {
		return searchResultURL;
	}

	public void setSearchResultURL(String searchResultURL) {
		this.searchResultURL = searchResultURL;
	}

	public String getSearchResultName() {
		return searchResultName;
	}

	public void setSearchResultName(String searchResultName) {
		this.searchResultName = searchResultName;
	}

	public String getSearchResultDistance() {
		return searchResultDistance;
	}

	public void setSearchResultDistance(String searchResultDistance) {
		this.searchResultDistance = searchResultDistance;
	}

	/**
	 * Leaves all three fields null; callers fill them through the setters.
	 */
	public SearchResultItem() {
	}

	/**
	 * Sets all three fields at once; the super() call only reaches Object's constructor.
	 */
	public SearchResultItem(String searchResultName,
			String searchResultDistance, String searchResultURL) {
		super();
		this.searchResultName = searchResultName;
		this.searchResultDistance = searchResultDistance;
		this.searchResultURL = searchResultURL;
	}

}
