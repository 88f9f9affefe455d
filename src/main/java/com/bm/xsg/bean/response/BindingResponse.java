package com.bm.xsg.bean.response;

import com.bm.xsg.bean.BindingBean;

/**
 * 已绑定的商家
 */
public class BindingResponse extends ArrayResponse<BindingBean> {
}
