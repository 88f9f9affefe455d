/*
 * Summary of one scan order, filled by Gson from server keys such as amount and menuNames, and
 * passed between Android components as a Parcel. writeToParcel and CREATOR handle its seven fields
 * in one shared order.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderScanSummary implements Parcelable {
	@SerializedName("uuid")
	public String orderId;
	
	/**
	 * Filled from the JSON amount key, so deposit holds the order amount the server sends.
	 */
	@SerializedName("amount")
	public double deposit;
	
	public String createTime;
	
	@SerializedName("menuNames")
	public String dishNames;
	
	@SerializedName("merUuid")
	public String merchantId;
	
	@SerializedName("merName")
	public String merchantName;
	
	public String tableName;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeDouble(deposit);
		dest.writeString(createTime);
		dest.writeString(dishNames);
		dest.writeString(merchantId);
		dest.writeString(merchantName);
		dest.writeString(tableName);
	}

	public static Parcelable.Creator<OrderScanSummary> CREATOR = new Creator<OrderScanSummary>() {

		@Override
		public OrderScanSummary[] newArray(int size) {
			return new OrderScanSummary[size];
		}

		@Override
		public OrderScanSummary createFromParcel(Parcel source) {
			// Reads the single double second, matching its write position; reading out of order
			// would shift every later string into the wrong field.
			OrderScanSummary order = new OrderScanSummary();
			order.orderId = source.readString();
			order.deposit = source.readDouble();
			order.createTime = source.readString();
			order.dishNames = source.readString();
			order.merchantId = source.readString();
			order.merchantName = source.readString();
			order.tableName = source.readString();
			return order;
		}
	};

}
