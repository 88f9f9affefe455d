/*
 * Gson-mapped dish of a scan order; the uuid, unitPrice and imgUrl keys fill the renamed fields.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class OrderScanDish {
	@SerializedName("uuid")
	public String dishId;
	
	@SerializedName("unitPrice")
	public double price;		
	
	public String dishName;
	
	public int amount;
	
	@SerializedName("imgUrl")
	public String imageUrl;
}
