package com.bm.xsg.bean.response;

import com.bm.xsg.bean.TotalZone;

/**
 * 分区信息
 * 
 */
public class TotlaIsZoneResponse extends ArrayResponse<TotalZone> {
}
