package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DishTypeItem;

/**
 * 所有菜单
 */

public class DishItemResponse extends ArrayResponse<DishTypeItem> {
}
