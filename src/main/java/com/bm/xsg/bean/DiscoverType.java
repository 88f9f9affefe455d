package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 内容分类
 * 
 *
 */
public class DiscoverType {
	
	/** 创建时间 */
	public String createTime;
	
	/** 是否删除 */
	public String delTag;
	
	/** 分类id */
	@SerializedName("uuid")
	public String typeId;
	
	/** 分类名字 */
	public String typeName;

}
