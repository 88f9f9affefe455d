package com.bm.xsg.bean;

/**
 * @类说明: 城市
 */
public class City {

	/** id */
	public int id;
	
	/** 城市名称 */
	public String name;
}
