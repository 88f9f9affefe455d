package com.bm.xsg.bean.response;

import com.bm.xsg.bean.MerchantCollect;

/**
 * 收藏商家分页
 */
public class MerchantCollectResponse extends PageResponse<MerchantCollect> {
}
