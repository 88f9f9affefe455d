/*
 * Parcelable dish category holding its type name, merchant id, id and deletion status;
 * writeToParcel writes the four strings in the order the Parcel constructor reads them, and
 * CREATOR builds instances through that constructor.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜品类
 */
public class DishType implements Parcelable {

	/**
	 * Constants for the all and hot-selling category choices.
	 */
	public static final int ALL = 0; // 全部
	public static final int HOT = 1; // 热销

	public String typeName; // 名字
	public String merUuid; // 餐馆id
	public String uuid; // id
	public String delStatus; // 状态

	public DishType(String typeName,  String merUuid, String uuid, String delStatus) {
		super();
		this.typeName = typeName;
		this.merUuid = merUuid;
		this.uuid = uuid;
		this.delStatus = delStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeName);
		dest.writeString(merUuid);
		dest.writeString(uuid);
		dest.writeString(delStatus);		
	}

	/**
	 * Any added field must be read here at the same position where it is written.
	 */
	public DishType(Parcel source) {
		typeName = source.readString();
		merUuid = source.readString();
		uuid = source.readString();
		delStatus = source.readString();		
	}

	public static Parcelable.Creator<DishType> CREATOR = new Creator<DishType>() {

		@Override
		public DishType[] newArray(int size) {
			return new DishType[size];
		}

		@Override
		public DishType createFromParcel(Parcel source) {
			return new DishType(source);
		}
	};

}
