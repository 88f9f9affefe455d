package com.bm.xsg.bean.response;

import com.bm.xsg.bean.BuyerComment;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.Merchant;

/**
 * 获取商家基本信息
 * 
 * 
 */
public class MerchantDetailResponse extends MerchantDetailData<ImgInfo, Merchant, BuyerComment, DishTypeItem> {
}
