/*
 * Gson-mapped saved merchant entry: the annotations map the keys uuid, merName, imgUrl, merAddress
 * and distantfromMe to these fields, with distance parsed as a number.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class MerchantCollect {
	@SerializedName("uuid")
	public String merchantId;
	
	@SerializedName("merName")
	public String merchantName;
	
	@SerializedName("imgUrl")
	public String imageUrl;
	
	@SerializedName("merAddress")
	public String merchantAddr;
	
	@SerializedName("distantfromMe")
	public double distance;
}
