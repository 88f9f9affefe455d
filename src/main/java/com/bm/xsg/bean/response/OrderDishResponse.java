package com.bm.xsg.bean.response;

import com.bm.xsg.bean.OrderDish;

/**
 * 外卖菜详情
 * 
 */
public class OrderDishResponse extends ArrayResponse<OrderDish> {
}
