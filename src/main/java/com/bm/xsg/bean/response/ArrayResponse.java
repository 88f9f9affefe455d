/*
 * Response wrapper whose payload arrives as an array of T elements.
 */
package com.bm.xsg.bean.response;

/**
 * 标准返回格式数据类 返回数据带有数组
 *
 */
public class ArrayResponse<T> extends BaseResponse {
    public T[] data;
}
