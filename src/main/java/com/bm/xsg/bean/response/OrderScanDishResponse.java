package com.bm.xsg.bean.response;

import com.bm.xsg.bean.OrderScanDish;

/**
 * 订单详情
 * 
 * 
 */
public class OrderScanDishResponse extends ArrayResponse<OrderScanDish> {
}
