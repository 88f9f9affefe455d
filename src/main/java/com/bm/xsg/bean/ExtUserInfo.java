/*
 * Adds fan and follow counts and a follow flag to user details, with Gson key mappings.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @类说明: 扩展用户信息
 */
public class ExtUserInfo extends UserInfo {

	@SerializedName("toAttentionNum")
	public String fansNum;
	
	@SerializedName("attentionNum")
	public String followsNum;
	
	/** 关注标示, 1关注, 0取消关注 */
	public String attentionFlag;
	
}
