/*
 * One reservable time slot, with every value kept as a string.
 */
package com.bm.xsg.bean;

public class TimePoint {
	

	public String orderDate;

	public String orderTime;
	
	public String status;
	
	public String orderNum;
	
	public String merUuid;
	
	public String uuid;
	
	public String seatType;
	
	/**
	 * The single argument goes into orderDate; every other field starts null.
	 */
	public TimePoint(String type) {
		orderDate = type;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
}
