/*
 * Describes one seat for reservation, with a group and a selected index, and passes through a
 * Parcel; TabbleInfoCreator rebuilds it through the Parcel constructor.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabbleInfo implements Parcelable{
	public static final int RESPONSECODE = 12301;

	private int group;//层数
	/**
	 * Starts at -1, not 0, and stays there until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	public String reservationAccount;

	public String seatId;

	public String seatName;

	public TimePoint[] timePoint;
	/**
	 * Reads the three strings in the order writeToParcel writes them; group, selectIndex and
	 * timePoint are not parcelled, so a rebuilt copy has group 0, selectIndex -1 and timePoint
	 * null.
	 */
	public TabbleInfo(Parcel source) {
		reservationAccount = source.readString();
		seatId = source.readString();
		seatName = source.readString();
	}

	public static final Parcelable.Creator<TabbleInfo> CREATOR = new TabbleInfoCreator();
	
	public TabbleInfo(String reservationAccount, String seatId, String seatName) {
		super();
		this.reservationAccount = reservationAccount;
		this.seatId = seatId;
		this.seatName = seatName;
	}
	
	public int getGroup() {
		return group;
	}
	
	public void setGroup(int group) {
		this.group = group;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reservationAccount);
		dest.writeString(seatId);
		dest.writeString(seatName);
	}
	
}
