/*
 * Plain holder with public fields uuid, merName, merAddress and distantfromMe.
 */
package com.bm.xsg.bean;

/** 发帖时可选的商家 */
public class MerchantLocation {
	public String uuid;
	public String merName;
	public String merAddress;
	public double distantfromMe;
}
