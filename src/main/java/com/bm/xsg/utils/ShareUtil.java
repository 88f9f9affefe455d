/*
 * Wraps the Umeng social service for sharing and third-party login from one Activity.
 * setShareContent loads text, title, images and type into the controller, and showShare must come
 * after it to open the panel with that content. The login methods run an OAuth check for QQ,
 * WeChat or Sina. On success they hand a ThreeLoginInfo, the uid plus the matching TYPE_ constant,
 * to the optional listener, and on failure they show a toast.
 */
package com.bm.xsg.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.bean.ThreeLoginInfo;
import com.bm.xsg.listener.ThreeLoginListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;

/** 友盟分享与第三方登录 */
public class ShareUtil {
	public enum ShareType {
		WEB, IMAGE, TEXT
	}

	/** 第三方账号类型, sent to the server as accountType */
	public static final int TYPE_QQ = 1;
	public static final int TYPE_WX = 2;
	public static final int TYPE_SINA = 3;

	private final Activity activity;
	private final ThreeLoginListener loginListener;
	/**
	 * One service, named by the "com.umeng.share" descriptor, which both sharing and login go
	 * through.
	 */
	private final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ShareInfo shareInfo;

	public ShareUtil(Activity activity) {
		this(activity, null);
	}

	/**
	 * listener may be null, as in the one-argument constructor; a login then checks its uid but
	 * reports it to nobody.
	 */
	public ShareUtil(Activity activity, ThreeLoginListener listener) {
		this.activity = activity;
		this.loginListener = listener;
	}

	/**
	 * The target URL is appended after a space when present, so content "hi" and URL "u" share as
	 * "hi u".
	 */
	public void setShareContent(ShareInfo info) {
		shareInfo = info;
		String content = info.getContent();
		if (info.getTargetUrl() != null) {
			content = content + " " + info.getTargetUrl();
		}
		controller.setShareContent(content);
		controller.setShareTitle(info.getTitle());
		// the web picture where there is one, else the bundled drawable
		controller.setShareImage(info.getWebPicUrl(), info.getPicUrl());
		controller.setShareType(info.getType());
	}

	public void showShare() {
		controller.openShare(activity, new UMSocialService.SnsPostListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				// Only code 200 counts as success; every other code shows the failure toast.
				Toast.makeText(activity, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setQQlogin() {
		login(SHARE_MEDIA.QQ, TYPE_QQ);
	}

	public void setWxLogin() {
		login(SHARE_MEDIA.WEIXIN, TYPE_WX);
	}

	public void sinaLogin() {
		login(SHARE_MEDIA.SINA, TYPE_SINA);
	}

	/**
	 * type is carried into the callback unchanged, so the server learns which platform the uid
	 * belongs to.
	 */
	private void login(SHARE_MEDIA platform, final int type) {
		controller.doOauthVerify(activity, platform, new UMSocialService.UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA p) {
				String uid = value == null ? null : value.getString("uid");
				// A null bundle, a missing uid or an empty one are all treated as failed
				// authorization, like onError.
				if (uid == null || uid.length() == 0) {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					return;
				}
				ThreeLoginInfo info = new ThreeLoginInfo();
				info.uid = uid;
				info.type = type;
				if (loginListener != null) {
					loginListener.loginCallback(info);
				}
			}

			@Override
			public void onError(Exception e, SHARE_MEDIA p) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
