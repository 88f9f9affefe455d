/*
 * Plain data holder for one seat and its reservable time points.
 */
package com.bm.xsg.bean;

public class Reserve {
	public String seatId;
	public String seatName;
	public String reservationAccount;
	public TimePoint[] timePoint;
}
