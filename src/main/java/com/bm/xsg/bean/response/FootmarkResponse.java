package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Footmark;

/**
 * 足迹
 * 
 */
public class FootmarkResponse extends ArrayResponse<Footmark> {
}
