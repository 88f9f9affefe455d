/*
 * Status code and message fields shared by the response wrappers that extend this class.
 */
package com.bm.xsg.bean.response;

/**
 * 标准返回格式数据类
 *
 */
public class BaseResponse {
    public static final String R_OK = "M0000";
    public String repCode;
    public String repMsg;
}
