package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DishType;
import com.bm.xsg.bean.DishTypeItem;

/**
 * 菜品信息
 */

public class DishTypeResponse extends DishTypeItemResponse<DishType, DishTypeItem> {
}
