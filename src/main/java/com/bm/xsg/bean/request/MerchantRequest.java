/*
 * Posts merchant queries to the server and turns the JSON replies into calls on one
 * MerchantCallBackListener: a paged merchant list, the dish kinds, and the business areas of the
 * selected city. Only the two-argument constructor sets the context, listener and shared
 * AbHttpUtil that every request method reads, so it must be the one used. Each reply is parsed
 * with Gson. A repCode of "000000" with a non-empty data array leads to the matching data
 * callback, and other outcomes go to noData or merchantOpFiald.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.bean.KindInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.bean.SortInfo;
import com.bm.xsg.bean.response.CityAreaResponse;
import com.bm.xsg.bean.response.DishKindResponse;
import com.bm.xsg.bean.response.MerchantResponse;
import com.bm.xsg.listener.MerchantCallBackListener;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.WidgetTools;
import com.google.gson.Gson;

/**
 * 请求商家列表数据
 * 
 *
 */
public class MerchantRequest {
	
	private Context context;
	private static final String TAG="MerchantRequest";
	
	/**
	 * Receives every result. noData's first argument is 0 for the merchant list and 1 for dish
	 * kinds and areas, so one listener can tell them apart.
	 */
	MerchantCallBackListener listener;
	 private AbHttpUtil httpUtil;
	public MerchantRequest(){}
	
	public MerchantRequest(Context context,MerchantCallBackListener listener){
		this.context=context;
		this.listener=listener;
		httpUtil=AbHttpUtil.getInstance(context);
	}
	
	/**
	 * 请求商家列表
	 * @param page
	 * @param rows
	 * @param merName
	 * @param kindUuid1
	 * @param kindUuid2
	 * @param districtUuid
	 * @param zoneUuid
	 * @param sortInfo
	 * @param append
	 * @param longitude
	 */
	public void rquestMerchantList(int page,int rows,String merName,String kindUuid1,
			String kindUuid2,String districtUuid,String zoneUuid,
			final SortInfo sortInfo,final boolean append,LocationInfo longitude){
		AbRequestParams param=new AbRequestParams();

		
		// The city code comes from the location LocationUtil has selected, while the coordinates
		// come from the longitude argument, so the two may describe different places.
		LocationInfo locationInfo=LocationUtil.getInstance(context).getSelectInfo();
		
		param.put("page", Integer.toString(page));
		param.put("rows", Integer.toString(rows));

		param.put("longitude", new StringBuilder(String.valueOf(longitude.longitude)).toString());
		param.put("latitude", new StringBuilder(String.valueOf(longitude.latitude)).toString());
		// cityType is always sent as the fixed "1", the same value requestAreaData sends.
		param.put("cityType", "1");
		param.put("cityCode", locationInfo.city);
		param.put("merName", merName);
		param.put("kindUuid1", kindUuid1);
		param.put("kindUuid2", kindUuid2);
		param.put("districtUuid", districtUuid);
		param.put("zoneUuid", zoneUuid);

		//排序的方式参数增加
		if(sortInfo != null){
				param.put(sortInfo.getKey(), sortInfo.getValue());
		}

	    httpUtil.post("http://www.food-service.example/XSG/mobi/MerchantsService/queryMerchantsList.mobi", param, new AbStringHttpResponseListener() {
	        public void onStart() {}
	        public void onFinish() {
				// complete is reported from onFinish, separately from the data callbacks in
				// onSuccess.
				listener.complete();
	        }
	        public void onSuccess(int statusCode, String json) {
				// An empty body calls no result callback, so only complete from onFinish reaches
				// the listener.
				if(!TextUtils.isEmpty(json)){
					Gson gson=new Gson();
					MerchantResponse response=gson.fromJson(json, MerchantResponse.class);
					if(response!=null){
						// Only the first page object is read. For example, data of length 1 with
						// total 35 and 10 rows gives merchantListData(35, those 10, append).
						// append is passed through untouched so the caller decides whether to add
						// to its list or replace it.
						if("000000".equals(response.repCode) && response.data != null &&response.data.length > 0){
							//获取分页对象的数据
							Merchant[] dataMerchants= response.data[0].rows;
							listener.merchantListData(response.data[0].total,dataMerchants,append);
						}else{
						    // A reply with another code, or with a null or empty data array, goes
						    // to noData with the server's message.
						    listener.noData(0,response.repMsg);
						}
					}else{
						listener.merchantOpFiald();
					}
				}
	        }

	        public void onFailure(int statusCode, String error, Throwable e) {
	        	listener.merchantOpFiald();
	        }
	    });
	}
	
	/**
	 * 获得菜系数据
	 */
	public void requestDishData(){
			 httpUtil.post("http://www.food-service.example/XSG/mobi/MerchantsService/queryAllTypes.mobi",new AbStringHttpResponseListener() {
			        public void onStart() {}
			        public void onFinish() {}

			        public void onSuccess(int statusCode, String json) {
			        	Log.i("MerchantRequest", json);
						// For dish kinds an empty body produces no callback at all, since this
						// listener's onFinish does nothing.
						if(!TextUtils.isEmpty(json)){
							Gson gson=new Gson();
							DishKindResponse dishKindResponse=gson.fromJson(json, DishKindResponse.class);
							// A null response or a code other than "000000" counts as a failure,
							// while a success with no kinds is reported as noData.
							if(dishKindResponse!=null && "000000".equals(dishKindResponse.repCode) ){
								if(dishKindResponse.data != null && dishKindResponse.data.length> 0){
									KindInfo[] kindInfos=dishKindResponse.data;
									listener.merchantDishData(kindInfos);
								}else{
									listener.noData(1,dishKindResponse.repMsg);
								}
							}else{
								listener.merchantOpFiald();
							}
						}
			        }

			        public void onFailure(int statusCode, String error, Throwable e) {
			        	listener.merchantOpFiald();
			        }
			    });
	}
	
	
	/**
	 * Follows the same flow as requestDishData, but sends the selected city and delivers the
	 * areas, typed as KindInfo, through merchantCityData.
	 */
	public void requestAreaData(){
	
			AbRequestParams param=new AbRequestParams();
			LocationInfo locationInfo=LocationUtil.getInstance(context).getSelectInfo();
		    param.put("cityType", "1");
		    param.put("cityCode", locationInfo.city);
			
			
			 httpUtil.post("http://www.food-service.example/XSG/mobi/MerchantsService/queryAllBusinessCircles.mobi",param,new AbStringHttpResponseListener() {
			        public void onStart() {}
			        public void onFinish() {}

			        public void onSuccess(int statusCode, String json) {
			        	Log.i("MerchantRequest", json);
						// The shared progress dialog is closed on every successful HTTP reply
						// before parsing, even when the body is empty.
						WidgetTools.pressDialog.closeDialog();
						if(!TextUtils.isEmpty(json)){
							Gson gson=new Gson();
							CityAreaResponse dishKindResponse=gson.fromJson(json, CityAreaResponse.class);
							if(dishKindResponse!=null && "000000".equals(dishKindResponse.repCode) ){
								if(dishKindResponse.data != null && dishKindResponse.data.length> 0){
									KindInfo[] kindInfos=dishKindResponse.data;
									listener.merchantCityData(kindInfos);
								}else{
									listener.noData(1,dishKindResponse.repMsg);
								}
							}else{
								listener.merchantOpFiald();
							}
						}
			        }

			        public void onFailure(int statusCode, String error, Throwable e) {
			        	listener.merchantOpFiald();
			        }
			    });
	}
}
