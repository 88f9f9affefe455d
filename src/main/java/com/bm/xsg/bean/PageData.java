/*
 * Generic page holder with a total and an array of rows of type T.
 */
package com.bm.xsg.bean;

public class PageData<T> {
	public int total;
	public T[] rows;
}
