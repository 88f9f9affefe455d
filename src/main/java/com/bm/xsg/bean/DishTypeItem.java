/*
 * Dish on a menu, used as the Item key in the cart, with price strings, images, seasonal flags and
 * a count.
 */
package com.bm.xsg.bean;

import android.text.TextUtils;

public class DishTypeItem extends Item {

	/**
	 * String constants equal to the names of the dishName, description, price and favPrice fields.
	 */
	public static final String DISH_NAME = "dishName"; // 名字
	public static final String DISH_DES = "description"; // 描述
	public static final String DISH_PRICE = "price"; // 价格
	public static final String DISH_FAVPRICE = "favPrice"; // 优惠价
	
	public DishTypeItem(String uuid){
		super(uuid);
	}

	public String dishName; // 名字
	public String typeUuid; // 所属类型id
	public String description; // 描述
	public String price; // 价格
	public String favPrice; // 有优惠价的不能在再打折
	public String seasonPrice; // 当季价格
	public String createTime; // 创建时间
	public String status; // 状态
	public ImgInfo[] imgUrl; // 图片
	public int seasonTag; // 是否是当季菜品 1是  0否
	public String merUuid;
	
	public String recommend; // 是否推荐

	public int amount; // 数量

	public DishTypeItem(String merUuid, String typeUuid, String uuid, String dishName, String createTime, String price,String favPrice,
			String status, String description, String recommend) {
		super(uuid);
		this.merUuid = merUuid;
		this.typeUuid = typeUuid;
		this.dishName = dishName;
		this.createTime = createTime;
		this.price = price;
		
		// An empty or null favPrice falls back to price, so favPrice is non-empty whenever price
		// is; e.g. price "20" with favPrice "" stores "20" in both.
		if (TextUtils.isEmpty(favPrice)) {
			this.favPrice = price;
		} else {
			this.favPrice = favPrice;
		}

		
		this.status = status;
		this.description = description;
		this.recommend = recommend;
	}

}
