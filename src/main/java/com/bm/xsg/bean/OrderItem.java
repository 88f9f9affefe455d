/*
 * Minimal order record with id, number and status, all as strings.
 */
package com.bm.xsg.bean;

public class OrderItem {
	public String uuid;
	public String orderNum;
	public String orderStatus;
}
