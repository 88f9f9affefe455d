package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Reply;

/**
 * 获取楼中楼评论
 *
 */
public class ReplyListResponse extends ArrayResponse<ReplyList<Reply>> {
}
