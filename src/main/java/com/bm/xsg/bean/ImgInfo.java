/*
 * Holds one image record (owner id, normal and large image URLs, remark, type, id and sort
 * position) and lets Android pass it between components as a Parcel. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle the fields in the same sequence, because a
 * Parcel is read back by position.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgInfo implements Parcelable{
	public String businessUuid;
	public String bigImgUrl;
	public String imgUrl;
	public String remark;
	public String imgType;
	public String uuid;
	public String sortNum;
	

	public String name;
	
	
	public ImgInfo() {
	}
	
	
	/**
	 * Stores path as both imgUrl and bigImgUrl, so a record built here points to the same picture
	 * at either size.
	 */
	public ImgInfo(String businessUuid, String des,  String remark, String imgType,String uuid,String sortNum,String path,String name) {
		this.businessUuid  = businessUuid;
		this.imgUrl  = path;
		this.remark=remark;
		this.imgType=imgType;
		this.uuid=uuid;
		this.sortNum=sortNum;
		this.bigImgUrl  = path;
		this.name = name;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(businessUuid);
		dest.writeString(imgUrl);
		dest.writeString(remark);
		dest.writeString(imgType);
		dest.writeString(uuid);
		dest.writeString(sortNum);
		dest.writeString(bigImgUrl);
		
		
	}

	public static Parcelable.Creator<ImgInfo> CREATOR = new Creator<ImgInfo>() {

		@Override
		public ImgInfo[] newArray(int size) {
			return new ImgInfo[size];
		}

		@Override
		public ImgInfo createFromParcel(Parcel source) {
			return new ImgInfo(source);
		}
	};

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them; swapping two lines
	 * would silently put one field's value into another.
	 */
	public ImgInfo(Parcel in) {
		businessUuid = in.readString();
		imgUrl = in.readString();
		remark = in.readString();
		imgType = in.readString();
		uuid = in.readString();
		sortNum = in.readString();
		bigImgUrl = in.readString();
	}
}
