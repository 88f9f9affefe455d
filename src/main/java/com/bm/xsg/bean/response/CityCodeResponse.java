/*
 * Holds only a city code string, without the repCode and repMsg status fields.
 */
package com.bm.xsg.bean.response;

/**
 * 获取当前定位城市code
 *
 */
public class CityCodeResponse {
    public String cityCode;
}
