/*
 * Parcelable dish record holding a cuisine id and name, a count, an English name and small and big
 * picture paths. writeToParcel and the Parcel constructor share one fixed field order, and CREATOR
 * rebuilds instances through that constructor, so a change to either side must be mirrored in the
 * other.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜品实体对象
 */
public class DishItem implements Parcelable {

	/** 菜系uuid **/
	private String mealKindUuid;

	/** 菜系 **/
	private String mealKind;

	/** 随菜型获取的菜品总数 **/
	private int number;

	private String englishName1;

	private String smallpic;
	private String bigpic;

	

	public String getEnglishName1() {
		return englishName1;
	}

	public void setEnglishName1(String str) {
		englishName1 = str;
	}

	public String getSmallpic() {
		return smallpic;
	}

	public void setSmallpic(String smallpic) {
		this.smallpic = smallpic;
	}

	public String getBigpic() {
		return bigpic;
	}

	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}

	/**
	 * Reads in writeToParcel's order: uuid, kind, English name, number, then small and big pictures.
	 */
	public DishItem(Parcel in) {
		this.mealKindUuid = in.readString();
		this.mealKind = in.readString();
		this.englishName1 = in.readString();
		this.number = in.readInt();
		this.smallpic = in.readString();
		this.bigpic = in.readString();
	}

	public String getMealKindUuid() {
		return mealKindUuid;
	}

	public void setMealKindUuid(String mealKindUuid) {
		this.mealKindUuid = mealKindUuid;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getMealKind() {
		return mealKind;
	}

	public void setMealKind(String mealKind) {
		this.mealKind = mealKind;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and the int are interleaved, so reading them in another order would shift every
		// later field.
		dest.writeString(mealKindUuid);
		dest.writeString(mealKind);
		dest.writeString(englishName1);
		dest.writeInt(number);
		dest.writeString(this.smallpic);
		dest.writeString(this.bigpic);
	}

	/**
	 * Lets Android recreate DishItem objects and arrays from a Parcel.
	 */
	public static Parcelable.Creator<DishItem> CREATOR = new Creator<DishItem>() {

		@Override
		public DishItem createFromParcel(Parcel source) {
			return new DishItem(source);
		}

		@Override
		public DishItem[] newArray(int size) {
			return new DishItem[size];
		}
	};

}
