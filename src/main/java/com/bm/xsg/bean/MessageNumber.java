/*
 * Gson-mapped counts of new messages, new fans and follows, each kept as a string.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class MessageNumber {
	// 新消息数量
	@SerializedName("messageNum")
	public String messageNumber;
	
	// 新粉丝数量
	@SerializedName("toAttentionNum")
	public String fansNumber;
	
	// 关注数量
	@SerializedName("attentionNum")
	public String followsNumber;
}
