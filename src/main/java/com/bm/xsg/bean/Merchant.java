/*
 * Holds a merchant's listing and detail data, including id, name, images, distance, coordinates,
 * address, phone and hours, and moves part of it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor, reached through CREATOR, cover the same fourteen
 * fields in the same order. The class also carries the SQL for a local history table and string
 * keys named for a merchant, its id and its name.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Merchant implements Parcelable {
	public String uuid;
	public String merName;
	public String imgUrl;
	/**
	 * Starts as "0.0" so a merchant built without a distance still has a non-null value; the
	 * Parcel constructor overwrites it with whatever was written.
	 */
	public String distantfromMe = "0.0";
	public String logo;
	public String stringName;
	public double longitude;
	public double latitude;
	
	public String merAddress;
	public String merTelephone;
	public String startTime;
	public String endTime;
	public String perCapita;  
	public String collectionFlag;
	
	public String opDate;
	public String des;
	public String telephone;
	public String address;
	public String openingTime;
	public String closingTime;

	public String deposit;
	public String district;
	public String city;
	public String delTag;
	public List<String> picList;
	public int status;
	public String province;

	/**
	 * Although TABLE_NAME is declared below, it is a compile-time constant, so it is inlined here
	 * and SQL gets the full table name rather than null.
	 */
	public static final String SQL = "create table if not exists "
			+ Merchant.TABLE_NAME
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, merchantName VARCHAR(40), opDate VARCHAR(15))";

	public static final String TABLE_NAME = "historyMerchant";
	public static final String TAG_TJ = "boosDish";

	public static final String ARG_MERCHANT = "merchant";
	public static final String ARG_MERCHANT_ID = "merchentId";
	public static final String ARG_MERCHANT_NAME = "merchant_name";

	public Merchant() {
	}
	
	/**
	 * Reads in the same order writeToParcel writes, with the two doubles at the same positions;
	 * any change to one method must be mirrored in the other.
	 */
	public Merchant(Parcel source) {
		uuid = source.readString();
		merName = source.readString();
		imgUrl = source.readString();
		distantfromMe = source.readString();
		logo = source.readString();
		
		stringName = source.readString();
		longitude = source.readDouble();
		latitude = source.readDouble();
		
		merAddress = source.readString();
		merTelephone = source.readString();
		startTime = source.readString();
		endTime = source.readString();
		perCapita = source.readString();
		collectionFlag = source.readString();
		
	}
	
	
	public Merchant(String stringName) {
		this.stringName = stringName;
	}
	
	public Merchant(String merchantId, String merchantName, String opDate) {
		this.uuid = merchantId;
		this.merName = merchantName;
		this.opDate = opDate;
	}
	
	public Merchant(String merchantId, String merchantName, String logo, String imgUrl, String distantfromMe) {
		this.uuid = merchantId;
		this.merName = merchantName;
		this.logo = logo;
		this.imgUrl = imgUrl;
		this.distantfromMe = distantfromMe;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(merName);
		dest.writeString(imgUrl);
		dest.writeString(distantfromMe);
		dest.writeString(logo);
		
		dest.writeString(stringName);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		
		dest.writeString(merAddress);
		dest.writeString(merTelephone);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(perCapita);
		dest.writeString(collectionFlag);
		
	}

	public static Parcelable.Creator<Merchant> CREATOR = new Creator<Merchant>() {

		@Override
		public Merchant[] newArray(int size) {
			return new Merchant[size];
		}

		@Override
		public Merchant createFromParcel(Parcel source) {
			return new Merchant(source);
		}
	};
	
}
