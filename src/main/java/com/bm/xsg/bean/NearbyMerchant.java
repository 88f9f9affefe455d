/*
 * Holds a nearby merchant's id, name, image URL, kindName1 and coordinates, filled by Gson and
 * passed between Android components as a Parcel. writeToParcel and CREATOR's createFromParcel must
 * keep the same field order, with latitude before longitude.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class NearbyMerchant implements Parcelable{
	@SerializedName("uuid")
	public String merchantId;
	@SerializedName("merName")
	public String merchantName;
	public String imgUrl;
	public String kindName1;
	public double latitude;
	public double longitude;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(merchantId);
		dest.writeString(merchantName);
		dest.writeString(imgUrl);
		dest.writeString(kindName1);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
	
	public static Parcelable.Creator<NearbyMerchant> CREATOR = new Creator<NearbyMerchant>() {
		
		@Override
		public NearbyMerchant[] newArray(int size) {
			return new NearbyMerchant[size];
		}
		
		@Override
		public NearbyMerchant createFromParcel(Parcel source) {
			// Builds the object with the default constructor and fills its fields directly in
			// writeToParcel's sequence; swapping the two readDouble calls would exchange latitude
			// and longitude without any error.
			NearbyMerchant merchant = new NearbyMerchant();
			merchant.merchantId = source.readString();
			merchant.merchantName = source.readString();
			merchant.imgUrl = source.readString();
			merchant.kindName1 = source.readString();
			merchant.latitude = source.readDouble();
			merchant.longitude = source.readDouble();
			
			return merchant;
		}
	};
	
}
