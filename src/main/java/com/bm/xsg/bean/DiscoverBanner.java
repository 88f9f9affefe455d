/*
 * Discovery banner whose JSON keys uuid and imgUrl map to bannerId and imageUrl through Gson.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发现广告
 * 
 *
 */
public class DiscoverBanner {
	
	@SerializedName("uuid")
	public String bannerId;
	/** 图片url */
	@SerializedName("imgUrl")
	public String imageUrl;
	
	/** 排序字段 */
	public String sortNum;
}
