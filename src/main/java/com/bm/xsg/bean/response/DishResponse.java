package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DishItem;

/**
 * 菜品信息
 * 
 */
public class DishResponse extends ArrayResponse<DishItem> {
}
