package com.bm.xsg.bean.response;

import com.bm.xsg.citylist.CityInfo;

/**
 * 城市列表
 */
public class CityResponse extends ArrayResponse<CityInfo> {

}
