/*
 * Second step of registration. It takes the phone number and the screen title from the intent,
 * checks that two password entries are valid and equal, then posts the phone and password with an
 * empty nickname and image and sex "0". A reply code of "M0000" shows a success dialog, whose text
 * depends on whether the title was "找回密码". Any other code shows the server's message.
 */
package com.bm.xsg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.response.UserInfoResponse;
import com.bm.xsg.utils.CheckUtils;
import com.google.gson.Gson;

/** 注册步骤下一步 */
public class RegisterNextActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnRegConfirm;
	private EditText etPwd, etPwdTwo;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile_number");
		setTitle(getIntent().getStringExtra("name"));
		addChildView(R.layout.ac_register_info);
		initialise();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_confirm:
			attemptRegisterParam();
		}
	}

	/**
	 * 校验两次输入的密码后提交手机号和密码进行注册
	 * */
	private void attemptRegisterParam() {
		String pwd1 = etPwd.getText().toString();
		String pwd2 = etPwdTwo.getText().toString();
		// Both entries must pass checkPassword and match. Only then is a request sent.
		if (CheckUtils.checkPassword(pwd1) && CheckUtils.checkPassword(pwd2) && pwd1.equals(pwd2)) {
			AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
			AbRequestParams params = new AbRequestParams();
			params.put("telephone", mobile);
			params.put("password", pwd1);
			params.put("nickName", "");
			params.put("sex", "0");
			params.put("userImg", "");
			httpUtil.post("https://www.service-host.example/XSG/mobi/XSGService/registration.mobi", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int arg0, String arg1, Throwable arg2) {
						}

						@Override
						public void onSuccess(int arg0, String arg1) {
							// Only status 200 is parsed. Other statuses and failures show nothing.
							if (arg0 == 200) {
								Gson gson = new Gson();
								UserInfoResponse userInfoResponse = gson.fromJson(arg1,
										UserInfoResponse.class);
								if (TextUtils
										.equals("M0000", userInfoResponse.repCode)) {
									// This is the same extra that set the title, so this screen
									// also serves the "找回密码" flow.
									if (getIntent().getStringExtra("name")
											.equals("找回密码")) {
										// Success dialogs pass true as the third argument. Error
										// dialogs pass false.
										showDialog("找回密码成功", false,true);
									} else {
										showDialog(
												getString(R.string.register_success),
												false,true);
									}
								} else {
									showDialog(userInfoResponse.repMsg, false,false);
								}
							}
						}
					});
		} else if (!CheckUtils.checkPassword(pwd1)) {
			showDialog(getString(R.string.different_passwords_size), false,false);
			etPwd.setText("");
			etPwdTwo.setText("");
		} else {
			showDialog(getString(R.string.different_passwords), false,false);
			etPwd.setText("");
			etPwdTwo.setText("");
		}
	}

	@Override
	public void initialise() {
		btnRegConfirm = (Button) findViewById(R.id.btn_reg_confirm);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwdTwo = (EditText) findViewById(R.id.et_pwd_two);
		btnRegConfirm.setOnClickListener(this);
	}

}
