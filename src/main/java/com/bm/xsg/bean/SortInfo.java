/*
 * Immutable sort option. FinalUtil.getSortList builds one per choice, all with key sortType and
 * values 0 to 4.
 */
package com.bm.xsg.bean;

/** 排序方式: its label and the request parameter key=value it adds. */
public class SortInfo extends KindInfo {
	private final String name;
	private final String key;
	private final String value;

	public SortInfo(String name, String key, String value) {
		this.name = name;
		this.key = key;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
