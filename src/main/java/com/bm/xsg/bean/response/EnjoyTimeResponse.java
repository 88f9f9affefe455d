package com.bm.xsg.bean.response;

import com.bm.xsg.bean.EnjoyTime;

/**
 * 享用时段
 * 
 */
public class EnjoyTimeResponse extends PageResponse<EnjoyTime> {
}
