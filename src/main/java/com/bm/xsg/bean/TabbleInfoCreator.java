/*
 * Lets Android rebuild TabbleInfo from a Parcel through its Parcel constructor and allocate
 * TabbleInfo arrays.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

class TabbleInfoCreator implements Parcelable.Creator<TabbleInfo>{

	@Override
	public TabbleInfo[] newArray(int size) {
		return new TabbleInfo[size];
	}

	@Override
	public TabbleInfo createFromParcel(Parcel source) {
		return new TabbleInfo(source);
	}

}
