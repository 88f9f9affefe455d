package com.bm.xsg.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享 和 登录实现
 */
public class WXEntryActivity extends WXCallbackActivity {

}
