/*
 * Visited merchant record with its name, cuisine, distance and coordinates; Gson maps the JSON
 * keys uuid, merName, kindName1 and distantfromMe onto it, and it parcels its six fields in a
 * fixed order.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类说明: 足迹
 */
public class Footmark implements Parcelable {

	/** 商家id */
	@SerializedName("uuid")
	public String merchantId;
	
	/** 商家名字 */
	@SerializedName("merName")
	public String merchantName;
	
	/** 菜系 */
	@SerializedName("kindName1")
	public String kind;
	
	/** 距离 */
	@SerializedName("distantfromMe")
	public double distance;
	
	/** 纬度 */
	public double latitude;
	
	/** 经度 */
	public double longitude;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(merchantId);
		dest.writeString(merchantName);
		dest.writeString(kind);
		dest.writeDouble(distance);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
	
	public static Parcelable.Creator<Footmark> CREATOR = new Creator<Footmark>() {
		
		@Override
		public Footmark[] newArray(int size) {
			return new Footmark[size];
		}
		
		@Override
		public Footmark createFromParcel(Parcel source) {
			// Reads the three strings, then the three doubles, in writeToParcel's order; the
			// doubles must stay distance, latitude, longitude, or their values would swap
			// silently.
			Footmark footmark = new Footmark();
			footmark.merchantId = source.readString();
			footmark.merchantName = source.readString();
			footmark.kind = source.readString();
			footmark.distance = source.readDouble();
			footmark.latitude = source.readDouble();
			footmark.longitude = source.readDouble();
			return footmark;
		}
	};

}
