package com.bm.xsg.bean.response;

import com.bm.xsg.bean.UserList;

/**
 * 用户列表
 */
public class UserListResponse extends ArrayResponse<UserList> {
}
