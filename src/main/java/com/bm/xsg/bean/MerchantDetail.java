/*
 * Generic container for one merchant-detail response, each array typed by its caller.
 */
package com.bm.xsg.bean;

public class MerchantDetail<T, I, M, S> {
	public T[] imgList;
	public I[] merchantInfoList;
	public String custMessageNum;
	public M[] custMessageList;
	public S[] recommendMenuList;
}
