package com.bm.xsg.bean;

import am.b_2;

public class MerchantCollect {
	@b_2(a = "uuid")
	public String merchantId;
	
	@b_2(a = "merName")
	public String merchantName;
	
	@b_2(a = "imgUrl")
	public String imageUrl;
	
	@b_2(a = "merAddress")
	public String merchantAddr;
	
	/**
	 * The distance is a double here, while Merchant keeps it as a String.
	 */
	@b_2(a = "distantfromMe")
	public double distance;
}
