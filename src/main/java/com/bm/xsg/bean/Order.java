/*
 * Local order record passed between components as a Parcel, with two sets of int codes: order type
 * and status codes for local handling, and display type and status codes that
 * OrderSummary.convertServerStatus maps server states into. Identity rests on orderId alone, so
 * equals and hashCode treat orders with the same id as one. The Parcel form covers nine fields in
 * a fixed order shared by writeToParcel and CREATOR.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地处理的数据定义
 *
 */
public class Order implements Parcelable {

	public static final int ORDER_TYPE_BOOK = 0;
	public static final int ORDER_TYPE_BOOKDISH = 1;
	public static final int ORDER_TYPE_SAODISH = 2;
	
	public static final int ORDER_STATUS_NONPAYMENT = 0;
	public static final int ORDER_STATUS_PAYMENT = 1;	
	public static final int ORDER_STATUS_FINISH = 2;
	public static final int ORDER_STATUS_CLOSE = 3;
	
	public static final String ARG_ORDER = "order";
	public static final String ARG_ORDER_ID = "order_id";
	
	public int orderId;
	
	public int orderType;
	
	public String createTime;
	
	public String merchant;
	
	public String icnUrl;
	
	public String tableType;
	
	public String mealTime;
	
	public double deposit;
	
	public int orderStatus;
	
	public String dishes;	
	
	/**
	 * 用于显示的定义
	 */
	public static final int TYPE_SCHEDULE = 10;
	
	public static final int TYPE_DISHES = 21;
	public static final int TYPE_SCAN = 22;
	
	public static final int STATUS_CREATED = 101;
	public static final int STATUS_PAID = 102;
	public static final int STATUS_ARRIVED = 103;
	public static final int STATUS_CLOSED = 104;
	public static final int STATUS_FINISHED = 105;
	public static final int STATUS_BACKMONEY = 106;
	
	/**
	 * 显示的中间数据定义
	 */
	public int orderNum;	
	
	public String getIcnUrl() {
		return icnUrl;
	}

	public void setIcnUrl(String icnUrl) {
		this.icnUrl = icnUrl;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, orderId 7 gives 31 * 1 + 7 = 38.
		result = prime * result + orderId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Order other = (Order) obj;
		if (orderId != other.orderId)
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(orderId);
		dest.writeInt(orderType);
		dest.writeString(createTime);
		dest.writeString(merchant);
		dest.writeString(tableType);
		dest.writeString(mealTime);
		dest.writeDouble(deposit);
		dest.writeInt(orderStatus);
		dest.writeString(dishes);
	}

	public static final Parcelable.Creator<Order> CREATOR = new Creator<Order>() {

		@Override
		public Order[] newArray(int size) {
			return new Order[size];
		}

		@Override
		public Order createFromParcel(Parcel source) {
			// Reads the nine values in writeToParcel's order, so a field added to one method must
			// be added at the same position in the other.
			Order order = new Order();
			order.orderId = source.readInt();
			order.orderType = source.readInt();
			order.createTime = source.readString();
			order.merchant = source.readString();
			order.tableType = source.readString();
			order.mealTime = source.readString();
			order.deposit = source.readDouble();
			order.orderStatus = source.readInt();
			order.dishes = source.readString();
			return order;
		}
	};
	
	
	/**
	 * Sets only the icon URL and merchant name; every other field keeps its Java default, such as
	 * 0 for orderId.
	 */
	public Order(String icnUrl,String merchant) {
		this.icnUrl = icnUrl;
		this.merchant = merchant;
	}
	public Order() {
		
	}
}
