/*
 * Response wrapper holding a private list of retMap entries, read and written through getData and
 * setData.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.retMap;

import java.util.List;

/**
 * 微信创建订单
 */

public class CreateWechatOrderResponse extends BaseResponse {

        private List<retMap> data;

    public List<retMap> getData() {
        return data;
    }

    public void setData(List<retMap> data) {
        this.data = data;
    }
}
