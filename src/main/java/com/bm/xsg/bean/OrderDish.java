package com.bm.xsg.bean;

import am.b_2;

/**
 * price is a double read from unitPrice; amount is a whole count.
 */
public class OrderDish {
	@b_2(a="uuid")
	public String dishId;
	public String dishName;
	
	@b_2(a="unitPrice")
	public double price;
	public int amount;
}
