/*
 * Loads the data for the home screen: cuisine categories, banner images and the newest merchants,
 * each delivered to a HomeCallBackListener. Every request posts city-scoped form parameters with
 * cityType "1" and parses the reply with Gson. Here the success code is "M0000" rather than the
 * "000000" used by the list requests. The three loads are independent, and nothing fixes the order
 * in which their results reach the listener.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.DishItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.response.DishResponse;
import com.bm.xsg.bean.response.ImgResponse;
import com.bm.xsg.listener.HomeCallBackListener;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeRequest {
	
	private AbHttpUtil httpUtil;
	private Context context;
	
	HomeCallBackListener listener;
	
	private final static String TAG = "HomeRequest";
	
	/**
	 * This constructor leaves httpUtil, context and listener null, so every request method needs
	 * an instance built with the two-argument constructor.
	 */
	public HomeRequest(){}
	
	public HomeRequest(Context context,HomeCallBackListener listener){
		this.context = context;
		this.listener = listener;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	public void requestAd(String urlStr,String urlStr2){
	}
	
	/**
	 * The city comes from the supplied LocationInfo, so a null argument throws before anything is
	 * posted.
	 */
	public void requestFood(LocationInfo locationInfo) {
		AbRequestParams params = new AbRequestParams();
		params.put("city",locationInfo.city);
		params.put("cityType","1");
		httpUtil.post("http://www.api-server.example/XSG/mobi/XSGService/getCookStyle.mobi", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
						Log.e(TAG, "*************onFinish**************http://www.api-server.example/XSG/mobi/XSGService/getCookStyle.mobi");
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						// A network failure and a reply with no usable dishes both end in
						// homeOpFiald, so the listener gets the same signal for both.
						listener.homeOpFiald();
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.e(TAG, "***********onSuccess***********"+content);
						if(!TextUtils.isEmpty(content)){
							DishResponse res = new Gson().fromJson(content, DishResponse.class);
							if(res != null){
								DishItem[] data = null;
								// Any code other than "M0000" leaves data null and falls through
								// to homeOpFiald, just like an empty array does.
								if("M0000".equals(res.repCode)){
									//商家
									data = res.data;
								}
								
								if(data != null && data.length > 0){
									listener.homeFoodData(data);
								}else {
									listener.homeOpFiald();
								}
							}
						}
					}
				});
	}
	
	/**
	 * Takes no argument: the city is read from LocationUtil's current info and sent under the key
	 * cityCode rather than city.
	 */
	public void quealBanner() {
		AbRequestParams params = new AbRequestParams();
		params.put("cityCode",LocationUtil.getInstance(context).getInfo().city);
		params.put("cityType","1");
		httpUtil.post("http://www.api-server.example/XSG/mobi/XSGService/getInfomination.mobi", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						if(!TextUtils.isEmpty(content)){
							Log.e("banner", "广告："+content);
							ImgResponse res = new Gson().fromJson(content, ImgResponse.class);
							if(res != null){
								ImgInfo[] data = null;
								// Every parsed outcome that is not a non-empty array calls
								// homeBanner(null), so the listener must treat null as "no
								// banners". A network failure or an empty body calls nothing.
								if("M0000".equals(res.repCode)){
									if(res.data != null && res.data.length >0){
										data = res.data;
										listener.homeBanner(data);
									}else {
										listener.homeBanner(null);
										}
								}else {
									listener.homeBanner(null);
								}
							}
						}
					}
				});
	}
	
	/**
	 * The newest-merchant reply has the same shape as the banner reply, so it is parsed into
	 * ImgResponse.
	 */
	public void requestNewMerchant(LocationInfo locationInfo) {
		AbRequestParams params = new AbRequestParams();
		params.put("city",locationInfo.city);
		params.put("cityType","1");
		httpUtil.post("http://www.api-server.example/XSG/mobi/XSGService/getLaterRestaurant.mobi", params,new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
						Log.e(TAG, "*************onFinish**************http://www.api-server.example/XSG/mobi/XSGService/getCookStyle.mobi");
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						listener.homeOpFiald();
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.e(TAG, "arg1 = "+content);
						if(!TextUtils.isEmpty(content)){
							ImgResponse res = new Gson().fromJson(content, ImgResponse.class);
							if(res != null){
								ImgInfo[] data = null;
								if("M0000".equals(res.repCode)){
									//最新商家
									data = res.data;
									// A successful but empty result reports homeOpEmpty(2). A
									// non-success code reports homeOpFiald, so the listener can
									// tell "nothing new" apart from an error.
									if(data != null && data.length > 0){
										// Arrays.asList returns a fixed-size view of the array;
										// copying it into an ArrayList gives the listener a list
										// it can resize.
										ArrayList<ImgInfo> infos = new ArrayList<ImgInfo>(Arrays.asList(data));
										listener.homeNewMerchant(infos);
									}else{
										listener.homeOpEmpty(2);
									}
								}else{
									listener.homeOpFiald();
								}
							}
						}
					}
				});
	}
	
	
}
