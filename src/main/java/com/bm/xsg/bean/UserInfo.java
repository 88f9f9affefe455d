/*
 * Holds one user profile as Gson maps it, with sex and status as ints and the rest as strings. The
 * class also defines argument-key constants and the int values used for sex and status. The
 * annotation on sex names the same key as the field, so Gson maps that field as it would without
 * the annotation.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	
	/**
	 * ARG_USER_NAME and ARG_USER_ID are plain key strings, not field values.
	 */
	public static final String ARG_USER_NAME = "user_name";
	
	/**
	 * 女
	 */
	public static final int GENDER_FEMALE = 1;
	/**
	 * 男
	 */
	public static final int GENDER_MALE = 0;

	/**
	 * 不可用
	 */
	public static final int STATUS_DISABLE = 0;
	
	/**
	 * 可用
	 */
	public static final int STATUS_ENABLE = 1;

	public static final String ARG_USER_ID = "user_id";
	/**
	 * uuid
	 */
	public String uuid;

	/**
	 * 手机号
	 */
	public String userName;

	/**
	 * 昵称
	 */
	public String nickName;
	
	/**
	 * 真实姓名
	 */
	public String realName;
	
	/**
	 * 城市
	 */
	public String city;

	/**
	 * 性别
	 */
	@SerializedName("sex")
	public int sex;
	
	/**
	 * 0禁用，1启用
	 */
	public int status;

	/**
	 * 微信id
	 */
	public String wechatId;

	/**
	 * QQ唯一标识
	 */
	public String qqId;

	/**
	 * 微博唯一标识
	 */
	public String weiboId;

	/**
	 * 邮箱
	 */
	public String mail;

	/**
	 * 用户头像url
	 */
	@SerializedName("userImg")
	public String userImg;

	/**
	 * 用户注册来源
	 */
	public String userSource;

	/**
	 * 创建日期
	 */
	public String createTime;

}
