package com.bm.xsg.bean;

import am.b_2;

/**
 * 商家WiFi实体类
 *
 */
public class WifiInfo {
	/**
	 * 商家WiFi唯一标识
	 */
	public String uuid;
	
	/**
	 * 商家名称
	 */
	@b_2(a="merName")
	public String merchantName;
	
	/**
	 * WiFi名称
	 */
	@b_2(a="wifiName")
	public String ssid;
	
	/**
	 * 密码
	 */
	@b_2(a="wifiPwd")
	public String password;
	
	/**
	 * 距离
	 */
	@b_2(a="distantfromMe")
	public double distance;

}
