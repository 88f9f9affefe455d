/*
 * Response wrapper whose payload is an array of PageData pages of T.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.PageData;

/**
 * 标准返回格式数据类 返回分页数据
 *
 */
public class PageResponse<T> extends BaseResponse {
    public PageData<T>[] data;
}
