/*
 * A posted dining moment with its author, merchant, location, rating, text, counts and image URLs,
 * read from JSON through Gson names and parcelable between Android components. writeToParcel
 * writes the fields in a fixed order, and CREATOR reads them back in that order into a new
 * instance, with the image array preceded by a count.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类说明: 美味时刻
 */
public class EnjoyTime extends AbstractMessage implements Parcelable {
	
	/** id */
	@SerializedName("uuid")
	public String enjoyTimeId;
	
	/** 纬度 **/
	public double latitude;
	
	/** 经度 **/
	public double longitude;
	
	/** 星级 **/
	@SerializedName("starLevel")
	public int stars;
	
	/** 发布时间 **/
	@SerializedName("publishTime")
	public String createTime;
	
	/** 用户id */
	@SerializedName("custUuid")
	public String userId;
	
	/** 昵称 */
	public String nickName;
	
	/** 真实姓名 */
	public String userName;
	
	/** 头像url */
	@SerializedName("imgUrl")
	public String avatarUrl;
	
	/** 商家id **/
	@SerializedName("merUuid")
	public String merchantId;
	
	/** 商家名字 **/
	@SerializedName("merName")
	public String merchantName;
	
	/** 距离 **/
	@SerializedName("distantfromMe")
	public double distance;
	
	/** 评论内容 **/
	public String content;
	
	/** 点赞 **/
	@SerializedName("collectionNum")
	public String likeAmount;
	
	/** 被评论 **/
	@SerializedName("commentsNum")
	public String commentAmount;
		
	/** 图片 **/
	public String[] images;
	
	
	/** 是否收藏 **/
	public String collectionUuid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(enjoyTimeId);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(stars);
		dest.writeString(createTime);
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(userName);
		dest.writeString(avatarUrl);
		dest.writeString(this.merchantId);
		dest.writeString(this.merchantName);
		dest.writeDouble(this.distance);
		dest.writeString(this.content);
		dest.writeString(this.likeAmount);
		dest.writeString(this.commentAmount);
		// The count is written before the array so the reader can size an array for
		// readStringArray; writeStringArray then writes its own length, or a null marker, after
		// it.
		dest.writeInt(images != null ? images.length : 0);
		dest.writeStringArray(images);
		dest.writeString(collectionUuid);
	}

	public static Parcelable.Creator<EnjoyTime> CREATOR = new Creator<EnjoyTime>() {
		
		@Override
		public EnjoyTime[] newArray(int size) {
			return new EnjoyTime[size];
		}
		
		@Override
		public EnjoyTime createFromParcel(Parcel source) {
			// Fields are assigned in the sequence writeToParcel uses; doubles and ints sit between
			// strings, so any reordering corrupts every later field.
			EnjoyTime enjoyTime = new EnjoyTime();
			enjoyTime.enjoyTimeId = source.readString();
			enjoyTime.latitude = source.readDouble();
			enjoyTime.longitude = source.readDouble();
			enjoyTime.stars = source.readInt();
			enjoyTime.createTime = source.readString();
			enjoyTime.userId = source.readString();
			enjoyTime.nickName = source.readString();
			enjoyTime.userName = source.readString();
			enjoyTime.avatarUrl = source.readString();
			enjoyTime.merchantId = source.readString();
			enjoyTime.merchantName = source.readString();
			enjoyTime.distance = source.readDouble();
			enjoyTime.content = source.readString();
			enjoyTime.likeAmount = source.readString();
			enjoyTime.commentAmount = source.readString();
			// Example: for 3 images the count is 3, a 3-slot array is allocated, and
			// readStringArray fills it from the array's own length and contents in the parcel.
			int length = source.readInt();
			if (length > 0) {
				enjoyTime.images = new String[length];
				source.readStringArray(enjoyTime.images);
			} else {
				// No images: the array itself is read back, so a null array stays null.
				enjoyTime.images = source.createStringArray();
			}
			// collectionUuid comes after the image array, so the array must be consumed in full
			// first.
			enjoyTime.collectionUuid = source.readString();
			return enjoyTime;
		}
	};
}
