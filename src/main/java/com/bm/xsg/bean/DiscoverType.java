package com.bm.xsg.bean;

import am.b_2;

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
	@b_2(a="uuid")
	public String typeId;
	
	/** 分类名字 */
	public String typeName;

}
