package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Merchant;

/**
 * 热门商家
 */
public class HotMerchantResponse extends ArrayResponse<Merchant> {
}
