/*
 * Two-level cuisine category that extends KindInfo and parcels itself: an id, a first-level name
 * and id, a second-level name, and an array of nested DishKind subcategories. writeToParcel and
 * the Parcel constructor must agree on field order and on how the nested array is framed; CREATOR,
 * which setCREATE can replace, builds instances through the constructor.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜系
 */
public class DishKind extends KindInfo implements Parcelable {

	/** 主键uuid **/
	private String uuid;

	/** 一级餐系 **/
	private String kindName1;

	/** 一级餐系uuid **/
	private String kindUuid1;

	/** 二级餐系 **/
	private String kindName2;

	/** 二级餐系 **/
	private DishKind[] kindName2List;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the subkind count before the array; with no subkinds only the array's own length
	 * marker follows, which the reader skips. Nested DishKinds parcel themselves recursively.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUuid());
		dest.writeString(getKindName1());
		dest.writeString(getKindUuid1());
		dest.writeString(getKindName2());
		dest.writeInt(kindName2List != null ? kindName2List.length : 0);
		dest.writeParcelableArray(kindName2List, flags);
	}

	/**
	 * Trace: with 2 subkinds, the count 2 is read and the parcel's 2-element array is copied in;
	 * with 0, the count and the array's own length marker are both consumed, and kindName2List
	 * stays null.
	 */
	public DishKind(Parcel dest) {
		setUuid(dest.readString());
		setKindName1(dest.readString());
		setKindUuid1(dest.readString());
		setKindName2(dest.readString());
		int length = dest.readInt();
		if (length > 0) {
			kindName2List = new DishKind[length];
			// The copy needs the array in the parcel to hold at least the counted number of
			// elements.
			System.arraycopy(dest.readParcelableArray(DishKind.class.getClassLoader()), 0, kindName2List, 0, length);
		} else {
			// the array's own length marker that writeParcelableArray wrote for no subkinds
			dest.readInt();
		}

	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getKindName1() {
		return kindName1;
	}

	public void setKindName1(String kindName1) {
		this.kindName1 = kindName1;
	}

	public String getKindUuid1() {
		return kindUuid1;
	}

	public void setKindUuid1(String kindUuid1) {
		this.kindUuid1 = kindUuid1;
	}

	public String getKindName2() {
		return kindName2;
	}

	public void setKindName2(String kindName2) {
		this.kindName2 = kindName2;
	}

	/**
	 * Returns the stored array itself, so changes to it affect this object.
	 */
	public DishKind[] getSecondKind() {
		return kindName2List;
	}

	public void setSecondKind(DishKind[] kind2) {
		this.kindName2List = kind2;
	}

	public static Parcelable.Creator<DishKind> getCREATE() {
		return CREATOR;
	}

	public static void setCREATE(Parcelable.Creator<DishKind> cREATE) {
		CREATOR = cREATE;
	}

	public static Parcelable.Creator<DishKind> CREATOR = new Creator<DishKind>() {

		@Override
		public DishKind[] newArray(int size) {
			return new DishKind[size];
		}

		@Override
		public DishKind createFromParcel(Parcel source) {
			return new DishKind(source);
		}
	};

}
