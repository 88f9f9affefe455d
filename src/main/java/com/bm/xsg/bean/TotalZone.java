/*
 * Wraps a single int total, which is zero until set.
 */
package com.bm.xsg.bean;

public class TotalZone {
	public int total;
}
