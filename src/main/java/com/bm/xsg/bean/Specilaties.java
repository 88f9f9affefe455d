/*
 * Describes one dish record by adding dish fields to Item, and is marked Serializable with a fixed
 * serialVersionUID.
 */
package com.bm.xsg.bean;

import java.io.Serializable;

public class Specilaties  extends Item implements Serializable{
	/**
	 * String constants equal to the names of four fields below; price and favPrice are held as
	 * text, not numbers.
	 */
	public static final String DISH_NAME = "dishName";
	public static final String DISH_DES = "description";
	public static final String DISH_PRICE = "price";
	public static final String DISH_FAVPRICE = "favPrice";
	
	private static final long serialVersionUID = 1L;
	/**
	 * 发布人uuid
	 */
	public String merUuid;
	/**
	 * 菜品分类id
	 */
	public String typeUuid;
	/**
	 * 菜品名称
	 */
	public String dishName;
	/**
	 * 菜品价格
	 */
	public String price;
	
	public String favPrice;
	/**
	 * 菜品描述
	 */
	public String description;
	
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 入围数量
	 */
	public int amount;
	
	public String status;
	
	/**
	 * 是否推荐
	 */
	public String recommend;

	public Specilaties(String url) {
		super(url);
	}
	
}
