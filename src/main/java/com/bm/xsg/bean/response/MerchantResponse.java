package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Merchant;

/**
 * 商户分页
 * 
 * 
 */
public class MerchantResponse extends PageResponse<Merchant> {
}
