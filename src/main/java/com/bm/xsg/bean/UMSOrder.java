/*
 * Holds one payment order record as public strings, including a transaction state and a signature,
 * together with four int status constants from 0 to 3.
 */
package com.bm.xsg.bean;

public class UMSOrder {
	/**
	 * 未支付
	 */
	public static final int UMS_STATUS_NEW = 0;
	/**
	 * 支付成功
	 */
	public static final int UMS_STATUS_SUCCESS = 1;
	/**
	 * 失败
	 */
	public static final int UMS_STATUS_FAILD = 2;
	/**
	 * 正在支付
	 */
	public static final int UMS_STATUS_NOW = 3;
	
	public String TransId;
	public String ChrCode;
	public String MerOrderUuid;
	public String MerId;
	public String mchantUserCode;
	public String TransState;
	public String Sign;
}
