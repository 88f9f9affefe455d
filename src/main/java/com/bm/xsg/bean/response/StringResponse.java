/*
 * Response wrapper whose payload is a single string.
 */
package com.bm.xsg.bean.response;

/**
 * 单string返回格式数据类
 *
 */
public class StringResponse extends BaseResponse {
    public String data;
}
