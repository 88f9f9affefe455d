/*
 * Generic holder for an array of menu types and an array of menu items.
 */
package com.bm.xsg.bean;

public class DishData<T, I> {

	public T[] merMenutypeList;
	public I[] merMenuList;
}
