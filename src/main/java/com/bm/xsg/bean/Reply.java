/*
 * Holds one reply as Gson maps it from JSON, with several fields renamed from their JSON keys, and
 * flattens it into an Android Parcel; ReplyCreator rebuilds it by reading the same fields back.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Reply extends AbstractMessage implements Parcelable{
	public String uuid;

	/**
	 * 发布者Id
	 */
	@SerializedName("baseUuid")
	public String userId;
	
	public String nickName;
	
	@SerializedName("imgUrl")
	public String avatarUrl;

	@SerializedName("publishTime")
	public String createTime;

	public String content;
	
	public int messageType;
	public String plr;
	@SerializedName("plruuid")
	public String plrUuid;
	
	public String fbr;
	
	@SerializedName("fbruuid")
	public String fbrUuid;
	
	public static Parcelable.Creator<Reply> CREATOR = new ReplyCreator();
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in ReplyCreator.createFromParcel exactly;
		// moving one field shifts every later value.
		dest.writeString(uuid);
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(avatarUrl);
		dest.writeString(createTime);
		dest.writeString(content);
		dest.writeInt(messageType);
		dest.writeString(plr);
		dest.writeString(plrUuid);
		dest.writeString(fbr);
		dest.writeString(fbrUuid);
	}
}
