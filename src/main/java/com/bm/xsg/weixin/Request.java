/*
 * Wraps a status and a message string around one BaseBean payload.
 */
package com.bm.xsg.weixin;

public class Request {

	public String status;
	public String msg;
	public BaseBean data;
}
