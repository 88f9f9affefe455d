package com.bm.xsg.bean;

import am.b_2;

public class OrderScanDish {
	@b_2(a="uuid")
	public String dishId;
	
	@b_2(a="unitPrice")
	public double price;		
	
	public String dishName;
	
	public int amount;
	
	@b_2(a="imgUrl")
	public String imageUrl;
}
