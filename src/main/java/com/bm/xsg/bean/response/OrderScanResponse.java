package com.bm.xsg.bean.response;

import com.bm.xsg.bean.OrderScanSummary;

/**
 * 扫码点菜订单分页
 * 
 * 
 */
public class OrderScanResponse extends PageResponse<OrderScanSummary> {
}
