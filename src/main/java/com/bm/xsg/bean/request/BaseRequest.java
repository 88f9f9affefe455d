/*
 * Base request fields; client type, app id and language are preset, while code and param start
 * null.
 */
package com.bm.xsg.bean.request;

public class BaseRequest {
	/**
	 * 客户端类型
	 */
	public String appType = "android";
	/**
	 * 应用标识
	 */
	public String appId = "vendorId";
	/**
	 * 业务大类标识
	 */
	public String code;
	/**
	 * 子业务类别
	 */
	public String param;
	/**
	 * 客户端语言信息
	 */
	public String lan = "cn";
}
