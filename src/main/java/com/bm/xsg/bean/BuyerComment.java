/*
 * Comment on a merchant, made parcelable so it can be passed between Android components.
 * writeToParcel writes eleven strings in a fixed order, then an image count and, only when that
 * count is positive, the image array; the Parcel constructor reads them back in the same order,
 * and CREATOR builds instances through that constructor.
 */
package com.bm.xsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 点评类
 */
public class BuyerComment implements Parcelable {

	public String uuid; // 评价id	
	public String merUuid; // 商户id
	public String content; // 评价内容
	public String messageType; // 评价类型
	public String custUuid; // 会员id
	public String priseNum; // 被点赞人数
	public String objectUuid; // 对象id
	public String publishTime; // 发布时间
	public String starLevel; // 星级
	public ImgInfo[] imgUrl; // 图片
	public String userImg; // 用户头像
	public String nickName; // 用户昵称

	/**
	 * Sets every field except userImg and nickName, which stay null until assigned directly.
	 */
	public BuyerComment(String uuid, String merUuid, String content, String messageType, String custUuid,
			String priseNum, String objectUuid, String publishTime, String starLevel, ImgInfo[] imgUrl) {
		this.uuid = uuid;
		this.merUuid = merUuid;
		this.content = content;
		this.messageType = messageType;
		this.custUuid = custUuid;
		this.priseNum = priseNum;
		this.objectUuid = objectUuid;
		this.publishTime = publishTime;
		this.starLevel = starLevel;
		this.imgUrl = imgUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(merUuid);
		dest.writeString(content);
		dest.writeString(messageType);
		dest.writeString(custUuid);
		dest.writeString(priseNum);
		dest.writeString(objectUuid);
		dest.writeString(publishTime);
		dest.writeString(starLevel);
		dest.writeString(userImg);
		dest.writeString(nickName);
		// A null or empty image array is written as a count of 0 with no array after it, so the
		// reader can tell from the count whether an array follows.
		if (imgUrl != null && imgUrl.length > 0) {
			dest.writeInt(imgUrl.length);
			dest.writeParcelableArray(imgUrl, flags);
		} else {
			dest.writeInt(0);
		}
	}

	public BuyerComment(Parcel dest) {
		uuid = dest.readString();
		merUuid = dest.readString();
		content = dest.readString();
		messageType = dest.readString();
		custUuid = dest.readString();
		priseNum = dest.readString();
		objectUuid = dest.readString();
		publishTime = dest.readString();
		starLevel = dest.readString();
		userImg = dest.readString();
		nickName = dest.readString();

		// A count of 0 leaves imgUrl null, matching the writer's single case for null and empty
		// arrays.
		int length = dest.readInt();
		if (length > 0) {
			imgUrl = new ImgInfo[length];
			// the parcel returns a Parcelable[], so the elements are copied into a typed array
			Parcelable[] parcelables = dest.readParcelableArray(ImgInfo.class.getClassLoader());
			imgUrl = parcelables != null ? Arrays.copyOf(parcelables, parcelables.length, ImgInfo[].class) : null;
		}
	}

	/**
	 * Unparcelling goes through the Parcel constructor, so any added field must be written and
	 * read at the same position in both.
	 */
	public static Creator<BuyerComment> CREATOR = new Creator<BuyerComment>() {

		@Override
		public BuyerComment createFromParcel(Parcel source) {
			BuyerComment comment = new BuyerComment(source);
			return comment;
		}

		@Override
		public BuyerComment[] newArray(int size) {
			return new BuyerComment[size];
		}
	};

}
