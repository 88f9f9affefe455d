package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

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
	@SerializedName("merName")
	public String merchantName;
	
	/**
	 * WiFi名称
	 */
	@SerializedName("wifiName")
	public String ssid;
	
	/**
	 * 密码
	 */
	@SerializedName("wifiPwd")
	public String password;
	
	/**
	 * 距离
	 */
	@SerializedName("distantfromMe")
	public double distance;

}
