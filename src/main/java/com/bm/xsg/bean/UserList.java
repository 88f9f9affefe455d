/*
 * One page of users: the total count and the rows returned.
 */
package com.bm.xsg.bean;

public class UserList {
	public int total;

	public ExtUserInfo[] rows;
}
