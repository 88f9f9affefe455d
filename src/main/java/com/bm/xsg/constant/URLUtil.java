/*
 * Holds more server addresses, built like those in Constants by joining Constants.HOST with a
 * service path and a method name, for city, merchant, dish, comment, booking and payment requests.
 * All of them are compile-time constants, so a change to Constants.HOST or IMG_PATH reaches
 * callers only after they are recompiled.
 */
package com.bm.xsg.constant;

/**
 * URL
 */
public final class URLUtil {

	/**
	 * Same string as Constants.URL_IMAGE, so Constants.getImageUrl(u) equals URL_IMG + u.
	 */
	public static final String URL_IMG = Constants.HOST + "XSG" + Constants.IMG_PATH;

	/**
	 * Both service roots end with a slash so method names append directly.
	 */
	public static final String PATH_SERVICE_CITY = Constants.HOST + "XSG/mobi/CityPositioningService/";
	public static final String PATH_SERVICE_MERCHANT = Constants.HOST + "XSG/mobi/MerchantsService/";

	public static final String URL_CITY_CODE = PATH_SERVICE_MERCHANT + "queryCityCodeByCityName.mobi";
	public static final String URL_CITY_LIST = PATH_SERVICE_CITY + "cityPositionList.mobi";
	public static final String URL_MERCHANT_LIST = PATH_SERVICE_MERCHANT + "queryMerchantsList.mobi";
	public static final String URL_DISH_LIST = PATH_SERVICE_MERCHANT + "queryAllTypes.mobi";
	/**
	 * Spelled out from HOST rather than from Constants.PATH_LOGIN_SERVICE, although the text is
	 * the same, so both prefixes must change together.
	 */
	public static final String URL_COMMENT_LIST = Constants.HOST + "XSG/mobi/XSGService/getCommentlist.mobi";
	public static final String URL_TABBLE_LIST = Constants.HOST + "XSG/mobi/XSGService/makeSchedule.mobi";
	public static final String URL_FOOD_LIST = Constants.HOST + "XSG/mobi/XSGService/getDishes.mobi";

    public static final String URL_SPECILATIES_LIST = Constants.HOST + "XSG/mobi/XSGService/getMenusByOrderUuid.mobi";
    public static final String URL_MERCHANT_DETAIL = Constants.HOST + "XSG/mobi/XSGService/getMerchantInfo.mobi";


    public static final String URL_HOT_LIST = PATH_SERVICE_MERCHANT + "queryHotRestaurantsList.mobi";
    public static final String URL_AREA_LIST = PATH_SERVICE_MERCHANT + "queryAllBusinessCircles.mobi";

    public static final String URL_NEW_MERCHANR = Constants.HOST + "XSG/mobi/XSGService/getLaterRestaurant.mobi";
    public static final String URL_HOME_BANNER = Constants.HOST + "XSG/mobi/XSGService/getInfomination.mobi";
    public static final String URL_HOME_DISH = Constants.HOST + "XSG/mobi/XSGService/getCookStyle.mobi";

    public static final String URL_FAVORITE_MERCHANR = Constants.HOST + "XSG/mobi/XSGService/insertCustCollection.mobi";

    public static final String URL_ONLINE = Constants.HOST + "XSG/mobi/XSGService/order.mobi";

    public static final String URL_PAY = Constants.HOST + "XSG/mobi/XSGService/payDeposit.mobi";

}
