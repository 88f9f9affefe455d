/*
 * Holds the order being assembled: contact details, merchant, seat, dish list and total.
 */
package com.bm.xsg.bean;

import java.util.List;

public class OrderInfo {
	public String userId;
	public String userName;
	public String phone;
	public String sex;
	public String note;
	//点菜或预约预点菜
	public String OrderType;
	public String totalPrice;
	public List<OrderDish> dishList;
	public String merUUid;
	public String merName;
	public String seatId;
	public String seatTime;
	
	public String orderResource = "0";    //订单来源(0:预定,1:扫码)

	/**
	 * Resets the text fields to empty strings, OrderType to "0" and dishList to null;
	 * orderResource is not touched and keeps its current value.
	 */
	public void clear() {
		merUUid = "";
		merName = "";
		seatId = "";
		seatTime = "";
		OrderType = "0";
		dishList = null;
		totalPrice = "";
		userId = "";
		userName = "";
		phone = "";
		sex = "";
		note = "";

	}
}
