package com.bm.xsg.bean.response;

import com.bm.xsg.bean.MessageNumber;

/**
 * 消息数量
 */
public class MessageNumberResponse extends ArrayResponse<MessageNumber> {
}
