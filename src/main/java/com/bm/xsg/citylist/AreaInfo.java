/*
 * Business-area entry with uuid and zoneName, read-only through getters and passed between
 * components as a Parcelable.
 */
package com.bm.xsg.citylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.bm.xsg.bean.KindInfo;

/** 商圈 */
public class AreaInfo extends KindInfo implements Parcelable {
	private String uuid;
	private String zoneName;

	public String getUuid() {
		return uuid;
	}

	public String getZoneName() {
		return zoneName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes uuid first, then zoneName. createFromParcel reads them back in this exact order,
		// and both sides must stay in step.
		dest.writeString(uuid);
		dest.writeString(zoneName);
	}

	public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {
		@Override
		public AreaInfo createFromParcel(Parcel source) {
			AreaInfo info = new AreaInfo();
			info.uuid = source.readString();
			info.zoneName = source.readString();
			return info;
		}

		@Override
		public AreaInfo[] newArray(int size) {
			return new AreaInfo[size];
		}
	};
}
