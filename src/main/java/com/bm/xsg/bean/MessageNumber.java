package com.bm.xsg.bean;

import am.b_2;

/**
 * All three counts are Strings, so parse them before doing arithmetic.
 */
public class MessageNumber {
	// 新消息数量
	@b_2(a = "messageNum")
	public String messageNumber;
	
	// 新粉丝数量
	@b_2(a = "toAttentionNum")
	public String fansNumber;
	
	// 关注数量
	@b_2(a = "attentionNum")
	public String followsNumber;
}
