package com.bm.xsg.bean;

/**
 * @类说明: 收藏
 */
public class Favorite {
	
	/** 收藏标记, 0: 未收藏, 其他: 收藏记录id */
	public String custCollectionFlag;

}
