package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Message;

/**
 * 消息分页
 */
public class MessageResponse extends PageResponse<Message> {

}
