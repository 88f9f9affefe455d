/*
 * Binds a third-party login to a phone number. The entered number is checked locally first. It is
 * then posted with the third-party account id and type to a lookup, and the screen routes on the
 * returned type. Type "002" continues to ForgetPwdNextActivity with the login info and the number.
 * Type "001" shows the server's description so the user can re-enter. Any other type logs in with
 * the returned user and opens the main tabs.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.BindingBean;
import com.bm.xsg.bean.ThreeLoginInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.BindingResponse;
import com.bm.xsg.utils.CheckUtils;
import com.google.gson.Gson;

public class BindingMobilActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnNext;
	private EditText etPhoneNumber, etVerification;
	private AbHttpUtil httpUtil;

	/**
	 * Third-party login data read from the launching intent's "threeInfo" extra, sent in the
	 * request and forwarded to the next screen.
	 */
	private ThreeLoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.httpUtil = AbHttpUtil.getInstance(this);
		mContext = this;
		info = getIntent().getParcelableExtra("threeInfo");
		// The layout is set directly rather than through addChildView, so this screen provides its
		// own iv_back button, which is wired in initialise.
		setContentView(R.layout.ac_binding);
		initialise();

	}

	@Override
	public void initialise() {
		btnNext = (Button) findViewById(R.id.btn_next);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		findViewById(R.id.iv_back).setOnClickListener(this);

		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next:
			attemptCode(info);

			break;
		}
	}

	/**
	 * An invalid number only shows the error dialog and sends no request; info.type is sent as its
	 * string form.
	 */
	private void attemptCode(final ThreeLoginInfo info) {
		final String phoneNumber = etPhoneNumber.getText().toString().trim();
		if (!CheckUtils.checkPhoneNumber(phoneNumber)) {
			showDialog(getString(R.string.error_phone_number), false, false);
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("userName", phoneNumber);
			params.put("accountId", info.uid);
			params.put("accountType", String.valueOf(info.type));
			this.httpUtil
					.post("https://www.app-host.example/XSG/mobi/OtherLoginService/queryUserNameExist.mobi",
							params, new AbStringHttpResponseListener() {
								@Override
								public void onStart() {
									AbToastUtil.showToast(
											BindingMobilActivity.this, "正在处理...");
								}

								@Override
								public void onFinish() {

								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									AbToastUtil.showToast(
											BindingMobilActivity.this,
											"处理失败，请重试");
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									Gson gson = new Gson();
									// Only status 200 is parsed; any other status gets the same
									// retry toast as onFailure.
									if (statusCode == 200) {
										BindingResponse response = gson.fromJson(
												content, BindingResponse.class);
										// repCode "000000" marks success, and only the first
										// element of data decides the route.
										if ("000000".equals(response.repCode)) {
											BindingBean bean = response.data[0];

											if ("002".equals(bean.type)) {
												Intent intent = new Intent(
														mContext,
														ForgetPwdNextActivity.class);
												// The next screen receives the flag, the third-party
												// info and the number. This screen finishes so that
												// back does not return here.
												intent.putExtra("FLAGTAG", true);
												intent.putExtra("threeInfo",
														info);
												intent.putExtra("mobile_number",
														phoneNumber);
												startActivity(intent);
												finish();
											} else {
												// For "001" the screen stays open so another number
												// can be entered.
												if ("001".equals(bean.type)) {
													AbToastUtil
															.showToast(
																	BindingMobilActivity.this,
																	bean.description
																			+ ", 请重新输入");
												} else {
													// For any other type the first returned user is
													// logged in. If it is null, nothing happens and the
													// screen stays open.
													UserInfo userInfo = bean.userInfo[0];
													if (userInfo != null) {
														BMApplication
																.login(userInfo);
														startActivity(new Intent(
																mContext,
																TabMainActivity.class));
														finish();
													}
												}
											}

										} else {
											AbToastUtil
													.showToast(
															BindingMobilActivity.this,
															"处理失败，请重试");
										}
									} else {
										AbToastUtil.showToast(
												BindingMobilActivity.this,
												"处理失败，请重试");
									}
								}
							});
		}
	}
}
