package com.bm.xsg.bean.response;

import com.bm.xsg.bean.UserInfo;

/**
 * 获取用户信息
 * 
 * 
 */
public class UserInfoResponse extends ArrayResponse<UserInfo> {
}
