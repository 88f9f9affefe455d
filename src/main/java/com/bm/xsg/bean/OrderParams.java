/*
 * Extends OrderInfo with seat and order-result fields kept as strings. Transient keeps them out of
 * Java serialization and out of Gson's default JSON output.
 */
package com.bm.xsg.bean;

/**
 * 正在下的订单: OrderInfo, which is sent to the server, plus the seat and the order's answer,
 * which only the screens read.
 */
public class OrderParams extends OrderInfo {
	/**
	 * All six fields start null and change only through their setters or clear.
	 */
	private transient String seatName;
	private transient String seatPrice;
	private transient String seatNum;
	private transient String orderNum;
	private transient String orderStatus;
	private transient String orderUUId;

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSeatPrice() {
		return seatPrice;
	}

	public void setSeatPrice(String seatPrice) {
		this.seatPrice = seatPrice;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderUUId() {
		return orderUUId;
	}

	public void setOrderUUId(String orderUUId) {
		this.orderUUId = orderUUId;
	}

	@Override
	public void clear() {
		// Clears the inherited order fields first, then sets these to empty strings rather than
		// null, so readers after clear get "" and not null.
		super.clear();
		seatName = "";
		seatPrice = "";
		seatNum = "";
		orderNum = "";
		orderStatus = "";
		orderUUId = "";
	}
}
