/*
 * Plain bean with getters and setters for a lunch entry's picture URL, name, second name, number
 * and link.
 */
package com.bm.xsg.bean;

public class LunchItem {
	private String picUrl;
	private String LunchName;
	private String LunchNameE;
	private String LunchNum;
	private String LunchURL;
	
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	public String getLunchURL() {
		return LunchURL;
	}
	/**
	 * The setters assign the capitalised fields without a this prefix, since each parameter name
	 * differs from its field by case.
	 */
	public void setLunchURL(String lunchURL) {
		LunchURL = lunchURL;
	}
	public String getLunchName() {
		return LunchName;
	}
	public void setLunchName(String lunchName) {
		LunchName = lunchName;
	}
	public String getLunchNameE() {
		return LunchNameE;
	}
	public void setLunchNameE(String lunchNameE) {
		LunchNameE = lunchNameE;
	}
	public String getLunchNum() {
		return LunchNum;
	}
	public void setLunchNum(String lunchNum) {
		LunchNum = lunchNum;
	}
	public LunchItem() {
		
	}
	/**
	 * Leaves picUrl null; only setPicUrl assigns it.
	 */
	public LunchItem(String lunchName, String lunchNameE, String lunchNum, String lunchURL) {
		LunchName = lunchName;
		LunchNameE = lunchNameE;
		LunchNum = lunchNum;
		LunchURL = lunchURL;
	}
}
