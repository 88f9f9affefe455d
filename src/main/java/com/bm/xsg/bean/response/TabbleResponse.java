package com.bm.xsg.bean.response;

import com.bm.xsg.bean.TabbleInfo;

/**
 * 桌台查询
 * 
 * 
 */
public class TabbleResponse extends ArrayResponse<TabbleInfo> {
}
