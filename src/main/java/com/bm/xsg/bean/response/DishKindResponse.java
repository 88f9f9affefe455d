package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DishKind;

/**
 * 菜品小类
 * 
 */
public class DishKindResponse extends ArrayResponse<DishKind> {
}
