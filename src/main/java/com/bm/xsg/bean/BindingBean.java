package com.bm.xsg.bean;

/**
 * 第三方绑定状态
 *
 */
public class BindingBean {
	
	/** 结果类型，001绑定过，002绑定失败，003绑定成功 */
	public String type;
	
	/** 结果描述 */
	public String description;
	
	/** 结果 */
	public UserInfo[] userInfo;
	
	
	/** 001绑定过 */
	public static final String BINDING_ALREADY = "001";
	
	/** 002绑定失败 */
	public static final String BINDING_FAILD = "002";
	
	/** 003绑定成功 */
	public static final String BINDING_SUCCESS = "003";
	
	
}
