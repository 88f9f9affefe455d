/*
 * Response wrapper with an array of MerchantDetail objects parameterised by four types, which
 * MerchantDetailResponse fixes.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.MerchantDetail;

/**
 * 获取商家基本信息
 * 
 * 
 */
public class MerchantDetailData<T, I, M, S> extends BaseResponse {
    public MerchantDetail<T, I, M, S>[] data;
    public MerchantDetailData() {
    }
}
