/*
 * Rebuilds Reply objects from a Parcel for Android's Parcelable machinery and allocates typed
 * Reply arrays.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ReplyCreator implements Parcelable.Creator<Reply>{

	@Override
	public Reply[] newArray(int size) {
		return new Reply[size];
	}

	@Override
	public Reply createFromParcel(Parcel source) {
		// Reads in the same order that Reply.writeToParcel writes: ten strings, with the
		// messageType int in seventh place; any mismatch assigns values to the wrong fields.
		Reply reply = new Reply();
		reply.uuid = source.readString();
		reply.userId = source.readString();
		reply.nickName = source.readString();
		reply.avatarUrl = source.readString();
		reply.createTime = source.readString();
		reply.content = source.readString();
		reply.messageType = source.readInt();
		reply.plr = source.readString();
		reply.plrUuid = source.readString();
		reply.fbr = source.readString();
		reply.fbrUuid = source.readString();
		return reply;
	}

}
