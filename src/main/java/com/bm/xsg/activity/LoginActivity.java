/*
 * Signs the user in by phone number and password, or through a QQ, WeChat or Sina social login,
 * and stores the returned user via BMApplication.login. Clicks on the form's buttons go through
 * onClick: sign-in validates the fields and posts them with the shared responseListener. The
 * social buttons go through ShareUtil, whose result arrives in loginCallback and is checked
 * against the server. SSO results coming back through onActivityResult are forwarded to the Umeng
 * controller so that social authorization can finish.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.ThreeLoginInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.UserInfoResponse;
import com.bm.xsg.listener.ThreeLoginListener;
import com.bm.xsg.utils.CheckUtils;
import com.bm.xsg.utils.ShareUtil;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ThreeLoginListener {

	private EditText et_username;
	private EditText et_password;
	private Button btn_sign_in;
	private Button btn_register;
	private TextView btn_forget_pwd;
	private ImageView qqLogin;
	private ImageView wxLogin;
	private ImageView sinaLogin;
	
	private CheckBox cb_remember_pwd; 
	
	private ShareUtil share;
	

	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * The controller is looked up by DESCRIPTOR; onActivityResult asks its config for the SSO
	 * handler that matches a returned request code.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initialise();
		// Built after the views are bound; the activity implements ThreeLoginListener, and its
		// loginCallback receives social login results.
		share = new ShareUtil(this,this);
	}

	@Override
	public void initialise() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_forget_pwd = (TextView) findViewById(R.id.btn_forget_pwd);
		qqLogin = (ImageView) findViewById(R.id.qq_login);
		wxLogin = (ImageView) findViewById(R.id.wx_login);
		sinaLogin = (ImageView) findViewById(R.id.sina_login);
		
		// All six clickable views share this activity as listener, so each new clickable view also
		// needs a case in onClick.
		btn_sign_in.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_forget_pwd.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		wxLogin.setOnClickListener(this);
		sinaLogin.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_in:
			attemptLogin();
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_forget_pwd:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.qq_login:
			share.setQQlogin();
			break;
		case R.id.wx_login:
			share.setWxLogin();
			break;
		case R.id.sina_login:
			share.sinaLogin();
			break;
		}
	}

	
	
	/**
	 * One listener instance is kept in a field and reused for every password login request that
	 * attemptLogin sends.
	 */
	private AbHttpResponseListener responseListener = new AbStringHttpResponseListener(){

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish() {
			
			
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbToastUtil.showToast(LoginActivity.this, "登录失败，请重试");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Only status 200 is handled; any other status reaching onSuccess does nothing.
			if(statusCode==200){
				UserInfoResponse user = new Gson().fromJson(content, UserInfoResponse.class);
				UserInfo info = null;
				// A user is accepted only when repCode equals "M0000" and data holds at least one
				// entry; only data[0] is used.
				if(TextUtils.equals("M0000", user.repCode)&&user.data!=null&&user.data.length>0){
					info = user.data[0];
				}
				if(info!=null){
					BMApplication.login(info);
					// Finishing returns to the previous screen; unlike the social path, no
					// TabMainActivity is started here.
					LoginActivity.this.finish();
				}else{
					showDialog(user.repMsg,false,false);
				}
			}
		}
	};
	
	
	private void attemptLogin() {
		String username = et_username.getText().toString().trim();
		String password = et_password.getText().toString().trim();

		// Both fields are trimmed and then checked in order: phone format, empty password, then
		// password rule. Only the first failure is shown, and the request is posted only when all
		// three pass.
		if (!CheckUtils.checkPhoneNumber(username)) {
			showDialog(getString(R.string.error_phone_number),false,false);
		}else if(TextUtils.isEmpty(password)){
			showDialog("请输入密码",false,false);
		}else if(!CheckUtils.checkPassword(password)) {
			showDialog(getString(R.string.error_password),false,false);
		}else{
			AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
			AbRequestParams params = new AbRequestParams();
			params.put("telephone", username);
			params.put("password", password);
			mAbHttpUtil.post("https://www.xsg.example/XSG/mobi/XSGService/login.mobi", params, responseListener);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void loginCallback(ThreeLoginInfo info) {
		// Every social login result goes straight to the server check of whether the account
		// exists.
		invaLoginThree(info);
	}
	
	/**
	 * 验证三方登录
	 * @param info
	 */
	private void invaLoginThree(final ThreeLoginInfo info){
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		// The numeric type is sent as a string, for example type 2 becomes "2", alongside uid as
		// accountId.
		params.put("accountType", String.valueOf(info.type));
		params.put("accountId", info.uid);
		mAbHttpUtil.post("https://www.xsg.example/XSG/mobi/OtherLoginService/queryAccountExist.mobi", params, new AbStringHttpResponseListener(){
			@Override
			public void onStart() {
			
			}
			@Override
			public void onFinish() {
				
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				
				if(statusCode==200){
					UserInfoResponse user = new Gson().fromJson(content, UserInfoResponse.class);
					// This check expects repCode "000000", not the "M0000" used by password login.
					if(TextUtils.equals("000000", user.repCode)){
						// Inside a "000000" reply there are three outcomes. A disabled first user
						// shows repMsg. Any other first user logs in, opens TabMainActivity and
						// closes this screen. No data opens BindingMobilActivity with the social
						// info under "threeInfo", and this screen stays open so the user can
						// return to it.
						if(user.data !=null && user.data.length>0 && user.data[0].status == UserInfo.STATUS_DISABLE){
							showDialog(user.repMsg,false,true);
						}else if(user.data !=null && user.data.length>0){
							BMApplication.login(user.data[0]);
							startActivity(new Intent(LoginActivity.this, TabMainActivity.class));
							finish();
						}else{
							Intent intent = new Intent(LoginActivity.this,BindingMobilActivity.class);
							intent.putExtra("threeInfo", info);
							startActivity(intent);
						}
					}else{
						// Any other repCode shows the server's repMsg.
						showDialog(user.repMsg,false,true);
					}
				}else{
					// Non-200 statuses show the generic network error string.
					showDialog(getString(R.string.net_error),false,true);
				}
			}
		});
	}
}
