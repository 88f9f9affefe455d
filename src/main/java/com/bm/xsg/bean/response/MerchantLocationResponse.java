package com.bm.xsg.bean.response;

import com.bm.xsg.bean.MerchantLocation;

/**
 * 附近商家
 *
 */
public class MerchantLocationResponse extends PageResponse<MerchantLocation> {
}
