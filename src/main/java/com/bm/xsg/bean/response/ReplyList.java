/*
 * Holder pairing one PageData page of T with a string field, num.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.PageData;

/**
 * 获取楼中楼评论
 *
 */
public class ReplyList<T> {

    /**
     * 回复列表
     */
    public PageData<T> comment;
    public String num;
}
