/*
 * Holds one int count in a public field.
 */
package com.bm.xsg.bean;

/** 人数 */
public class NumberBean {
	public int number;
}
