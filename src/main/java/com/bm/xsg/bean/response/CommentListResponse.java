package com.bm.xsg.bean.response;

import com.bm.xsg.bean.BuyerComment;

/**
 * 评论列表
 */
public class CommentListResponse extends PageResponse<BuyerComment> {
}
