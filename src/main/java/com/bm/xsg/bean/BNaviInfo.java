/*
 * Serializable holder for a navigation destination: its latitude, longitude, city and a detailed
 * address that defaults to empty.
 */
package com.bm.xsg.bean;

import java.io.Serializable;

/**
 * 百度导航实体对象
 */
public class BNaviInfo implements Serializable {

	private static final long serialVersionUID = -8640986998977926151L;
	
	/** 目的地的纬度 **/
	public double endLatitude;
	/** 目的地的经度 **/
	public double endLongitude;
	/** 目的地对应的详细地址 **/
	public String endAddress = "";
	/** 城市 **/
	public String city;
}
