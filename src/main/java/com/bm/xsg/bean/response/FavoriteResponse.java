package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Favorite;

/**
 * 喜欢列表
 *
 */
public class FavoriteResponse extends ArrayResponse<Favorite> {
}
