package com.bm.xsg.bean.response;

import com.bm.xsg.bean.AliBean;

/**
 * ALI支付宝
 */
public class ALIResponse extends ArrayResponse<AliBean> {

}
