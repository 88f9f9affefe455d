package com.bm.xsg.bean.response;

import com.bm.xsg.bean.OrderItem;

/**
 * 外卖订单详情
 * 
 */
public class OrderResponse extends ArrayResponse<OrderItem> {
}
