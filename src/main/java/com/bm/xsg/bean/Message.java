package com.bm.xsg.bean;

import am.b_2;

public class Message {
	public String uuid;
	/**
	 * messageType is a raw int; this class defines no constants for it.
	 */
	public int messageType;
	public String objectUuid;
	public String nickName;
	public String content;
	
	@b_2(a = "publishTime")
	public String createTime;
	public String custUuid;
}
