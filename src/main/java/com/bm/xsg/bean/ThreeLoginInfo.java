/*
 * Carries a third-party login's uid and type between components as a Parcelable.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 第三方登录结果 */
public class ThreeLoginInfo implements Parcelable {
	public String uid;
	/** 账号类型 (ShareUtil.TYPE_*) */
	public int type;

	public ThreeLoginInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes uid, then type. createFromParcel reads them in the same order, so a new field
		// must go at the same position in both.
		dest.writeString(uid);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<ThreeLoginInfo> CREATOR = new Parcelable.Creator<ThreeLoginInfo>() {
		@Override
		public ThreeLoginInfo createFromParcel(Parcel source) {
			ThreeLoginInfo info = new ThreeLoginInfo();
			info.uid = source.readString();
			info.type = source.readInt();
			return info;
		}

		@Override
		public ThreeLoginInfo[] newArray(int size) {
			return new ThreeLoginInfo[size];
		}
	};
}
