package com.bm.xsg.bean.response;

import com.bm.xsg.bean.DiscoverPage;

/**
 * 发现
 * 
 */
public class DiscoverResponse extends ArrayResponse<DiscoverPage> {
}
