/*
 * Response wrapper whose payload is an array of DishData objects parameterised by two types.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DishData;

/**
 * 菜品小类信息
 */

public class DishTypeItemResponse<T, I> extends BaseResponse {

    public DishData<T, I>[] data;
}
