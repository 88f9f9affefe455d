package com.bm.xsg.bean.response;

import com.bm.xsg.bean.ExtUserInfo;

/**
 * 延伸查询用户信息
 * 
 * 
 */
public class ExtUserInfoResponse extends ArrayResponse<ExtUserInfo> {
}
