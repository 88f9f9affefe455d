package com.bm.xsg.bean.response;

import com.bm.xsg.bean.UMSOrder;

/**
 * UMS订单 Response
 * 
 * 
 */
public class UMSResponse extends ArrayResponse<UMSOrder> {
}
