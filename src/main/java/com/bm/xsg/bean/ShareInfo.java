/*
 * Carries what a share action needs: title, text, target URL, a channel from ShareUtil.ShareType,
 * an int picUrl, a type and a webPicUrl, along with default share texts and a link.
 */
package com.bm.xsg.bean;

import com.bm.xsg.utils.ShareUtil;

public class ShareInfo {
	private String title;
	private String content;
	private ShareUtil.ShareType shareType;
	private String targetUrl;
	/**
	 * picUrl is an int, not a string; webPicUrl holds the textual image address.
	 */
	private int picUrl;
	private int type;
	private String webPicUrl;
	
	/**
	 * Fixed default texts and link; they are static constants, so the setters on an instance never
	 * change them.
	 */
	public static final String CONTENT_STRING="【享食光】口袋里的美食专家，味蕾上的高品质体验。";
	public static final String CONTENT_TITLE="便携菜单随身预订点餐，随时随地，共筑美味共荣圈。";
	public static final String TITLE = "【享食光】";
	public static final String TAEGET_URL = "http://www.share.example/";
	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public ShareUtil.ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareUtil.ShareType shareType) {
		this.shareType = shareType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public int getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(int picUrl) {
		this.picUrl = picUrl;
	}

	public String getWebPicUrl() {
		return webPicUrl;
	}

	public void setWebPicUrl(String webPicUrl) {
		this.webPicUrl = webPicUrl;
	}
}
