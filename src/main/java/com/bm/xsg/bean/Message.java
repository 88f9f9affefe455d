/*
 * Gson-mapped message record; the JSON key publishTime fills createTime, and the other fields map
 * by their own names.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class Message {
	public String uuid;
	public int messageType;
	public String objectUuid;
	public String nickName;
	public String content;
	
	@SerializedName("publishTime")
	public String createTime;
	public String custUuid;
}
