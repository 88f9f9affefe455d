/*
 * Gson-mapped dish line in an order: the id comes from uuid and the price from unitPrice, plus a
 * name and a count.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDish {
	@SerializedName("uuid")
	public String dishId;
	public String dishName;
	
	@SerializedName("unitPrice")
	public double price;
	public int amount;
}
