package com.bm.xsg.bean.response;

import com.bm.xsg.citylist.CityInfo;

/**
 * 城市区域圈地址
 */
public class CityAreaResponse extends ArrayResponse<CityInfo> {

}
