package com.bm.xsg.bean.response;

import com.bm.xsg.bean.OrderSummary;

/**
 * 外卖订单分页
 * 
 * 
 */
public class OrderSummaryResponse extends PageResponse<OrderSummary> {
}
