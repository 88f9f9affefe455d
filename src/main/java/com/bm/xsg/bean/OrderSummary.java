/*
 * Server order summary mapped by Gson, with the server status codes ST_UNPAID to ST_BACKMOENY and
 * two static converters between those codes and Order's local display statuses.
 * convertServerStatus turns one server code into one local code, while convertLocalStatus turns an
 * array of local codes into comma-separated server codes. Seventeen fields travel through a Parcel
 * in the order shared by writeToParcel and CREATOR.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的定单概要数据定义
 *   
 */
public class OrderSummary implements Parcelable {
	public static final int ST_UNPAID = 0;
	public static final int ST_PAID = 1;
	public static final int ST_FINISHED = 2;
	public static final int ST_CLOSED = 3;
	public static final int ST_BACKMOENY = 4;

	@SerializedName("uuid")
	public String orderId;
	
	public String orderNum;
	
	public String createTime;
	
	@SerializedName("orderTime")
	public String mealTime;
	
	@SerializedName("merUuid")
	public String merchantId;
	
	@SerializedName("merName")
	public String merchantName;
	
	@SerializedName("merAddress")
	public String merchantAddr;
	
	@SerializedName("seatName")
	public String tableType;
	
	@SerializedName("amount")
	public double amount;
	
	/**
	 * Holds the server status code, which convertServerStatus maps to a local one.
	 */
	@SerializedName("orderStatus")	
	public int status;
	
	public double latitude;
	
	public double longitude;
	
	@SerializedName("merTelephone")
	public String merchantTelephone;
	
	@SerializedName("contactSex")
	public int contactGender;
	
	public String contactName;
	
	public String description;
	
	@SerializedName("contactTel")
	public String contactTelephone;
	
	public String orderTag;
	
	public String	backTag;	
	
	/**
	 * 将订单状态从服务器的状态转换成本地状态
	 * @param serverStatus   服务器直接状态
	 * @return  本地状态
	 */
	public static int convertServerStatus(int serverStatus) {
		int localStatus;
		// Maps three codes directly; anything else, including ST_CLOSED, ST_BACKMOENY and unknown
		// codes, becomes STATUS_CLOSED. For example, 4 gives Order.STATUS_CLOSED (104) and 1 gives
		// STATUS_PAID (102).
		switch (serverStatus) {
		case ST_UNPAID:
			localStatus = Order.STATUS_CREATED;
			break;
		case ST_PAID:
			localStatus = Order.STATUS_PAID;
			break;		
		case ST_FINISHED:
			localStatus = Order.STATUS_FINISHED;
			break;
		default:
			localStatus = Order.STATUS_CLOSED;
			break;
		}
		return localStatus;
	}
	
	/**
	 * 将订单状态从本地状态转换成服务器的状态
	 * @param localStatus  本地状态
	 * @return  the server statuses joined by commas, or null for no local status
	 */
	public static String convertLocalStatus(int[] localStatus) {
		// Null or empty input yields null rather than an empty string.
		if ( ( localStatus != null ) && ( localStatus.length > 0 ) ) {
			StringBuffer buffer = new StringBuffer();
			for ( int i = 0; i < localStatus.length; i++) {
				
				// Only STATUS_CREATED, STATUS_PAID and STATUS_FINISHED have their own codes; every
				// other local status, including STATUS_ARRIVED and STATUS_BACKMONEY, sends 3.
				switch (localStatus[i]) {
				case Order.STATUS_CREATED:
					buffer.append(Integer.toString(ST_UNPAID));
					break;
					
				case Order.STATUS_PAID:
					buffer.append(Integer.toString(ST_PAID));
					break;
					
				case Order.STATUS_FINISHED:
					buffer.append(Integer.toString(ST_FINISHED));
					break;
					
				default:
					buffer.append(Integer.toString(ST_CLOSED));
					break;
				}
				
				// Adds a comma after every code except the last, so {101, 102, 105} becomes
				// "0,1,2".
				if ( i < localStatus.length - 1 ) {
					buffer.append(",");
				}
			}

			// Duplicates are kept, so {103, 104} gives "3,3".
			return buffer.toString();
		} else {
			return null;
		}		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(orderNum);
		dest.writeString(createTime);
		dest.writeString(mealTime);
		dest.writeString(merchantId);
		dest.writeString(merchantName);
		dest.writeString(merchantAddr);
		dest.writeString(tableType);
		dest.writeDouble(amount);
		dest.writeInt(status);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(merchantTelephone);
		dest.writeInt(contactGender);
		dest.writeString(contactName);
		dest.writeString(description);
		dest.writeString(contactTelephone);
	}

	public static Parcelable.Creator<OrderSummary> CREATOR = new Creator<OrderSummary>() {

		@Override
		public OrderSummary[] newArray(int size) {
			return new OrderSummary[size];
		}

		@Override
		public OrderSummary createFromParcel(Parcel source) {
			// Reads in writeToParcel's order; the ints status and contactGender and the three
			// doubles sit at fixed positions, so one misplaced read would corrupt every field
			// after it.
			OrderSummary order = new OrderSummary();
			order.orderId = source.readString();
			order.orderNum = source.readString();
			order.createTime = source.readString();
			order.mealTime = source.readString();
			order.merchantId = source.readString();
			order.merchantName = source.readString();
			order.merchantAddr = source.readString();
			order.tableType = source.readString();
			order.amount = source.readDouble();
			order.status = source.readInt();
			order.latitude = source.readDouble();
			order.longitude = source.readDouble();
			order.merchantTelephone = source.readString();
			order.contactGender = source.readInt();
			order.contactName = source.readString();
			order.description = source.readString();
			order.contactTelephone = source.readString();
			return order;
		}
	};
}
