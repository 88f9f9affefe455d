package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Reply;

/**
 * 回复分页
 *
 */
public class ReplyResponse extends PageResponse<Reply> {
}
