package com.bm.xsg.bean;

import am.b_2;

/**
 * @类说明: 扩展用户信息
 */
public class ExtUserInfo extends UserInfo {

	/**
	 * Fan and follow counts are kept as strings, not numbers.
	 */
	@b_2(a="toAttentionNum")
	public String fansNum;
	
	@b_2(a="attentionNum")
	public String followsNum;
	
	/** 关注标示, 1关注, 0取消关注 */
	public String attentionFlag;
	
}
