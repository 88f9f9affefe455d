package com.bm.xsg.bean;

import am.b_2;

/**
 * 发现广告
 * 
 *
 */
public class DiscoverBanner {
	
	/**
	 * Field names here differ from the names given in their annotations.
	 */
	@b_2(a="uuid")
	public String bannerId;
	/** 图片url */
	@b_2(a="imgUrl")
	public String imageUrl;
	
	/** 排序字段 */
	public String sortNum;
}
