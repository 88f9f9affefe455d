package com.bm.xsg.bean.response;

import com.bm.xsg.bean.NearbyMerchant;

/**
 * 附近商家列表
 *
 */
public class NearbyResponse extends ArrayResponse<NearbyMerchant> {
}
