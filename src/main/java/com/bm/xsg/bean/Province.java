/*
 * Province with a name, a numeric id and its array of City entries.
 */
package com.bm.xsg.bean;

public class Province {
	public String name;
	public int id;
	public City[] cities;
}
