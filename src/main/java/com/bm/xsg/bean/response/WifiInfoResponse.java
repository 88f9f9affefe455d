package com.bm.xsg.bean.response;

import com.bm.xsg.bean.WifiInfo;

/**
 * wifi分页
 * 
 */
public class WifiInfoResponse extends PageResponse<WifiInfo> {
}
