/*
 * Describes one category entry that can hold child entries in list. Its icon is given either as
 * the int icnId or as the String icnUrl, depending on which constructor is used.
 */
package com.bm.xsg.bean;

import java.util.List;

public class TypeItem {
	public static final int FOODTYPE = 1;
	public static final int AREATYPE = 2;
	public static final int SORTTYPE = 3;
	private int id;
	private String name;
	private int icnId;
	private String icnUrl;
	private List<TypeItem> list;
	/**
	 * Sets icnUrl and leaves icnId at 0; list stays null until setList is called.
	 */
	public TypeItem(int id, String name, String icnUrl) {
		super();
		this.id = id;
		this.name = name;
		this.icnUrl = icnUrl;
	}
	public List<TypeItem> getList() {
		return list;
	}
	public void setList(List<TypeItem> list) {
		this.list = list;
	}
	/**
	 * Sets icnId and leaves icnUrl null.
	 */
	public TypeItem(int id, String name, int icnId) {
		super();
		this.id = id;
		this.name = name;
		this.icnId = icnId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIcnId() {
		return icnId;
	}
	public void setIcnId(int icnId) {
		this.icnId = icnId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcnUrl() {
		return icnUrl;
	}
	public void setIcnUrl(String icnUrl) {
		this.icnUrl = icnUrl;
	}
}
