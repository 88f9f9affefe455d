/*
 * First step of registration. The user enters a phone number, requests an SMS code (which starts a
 * 90-second countdown on the request link), then submits the code. The code is sent to the server
 * with the phone number, and only a reply code of "M0000" opens RegisterNextActivity, carrying the
 * phone number and a title. The server does the verification, and the codes stored from the
 * request reply take no part in it.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.bean.response.StringResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.CheckUtils;
import com.google.gson.Gson;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button btnNext;
	private TextView tvGainVerification;
	private EditText etPhoneNumber, etVerification;
	TimeCount time;
	private CheckBox cbAgreement;
	private TextView tvAgreement;
	private AbHttpUtil httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtil = AbHttpUtil.getInstance(this);
		setContentView(R.layout.ac_register);
		initialise();
	}

	@Override
	public void initialise() {
		btnNext = (Button) findViewById(R.id.btn_next);
		tvGainVerification = (TextView) findViewById(R.id.tv_gain_verification);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etVerification = (EditText) findViewById(R.id.et_verification);
		// 90000 ms in total with 1000 ms ticks, so the label counts down from 90 one second at a
		// time.
		time = new TimeCount(90000, 1000);
		setTitle(R.string.action_register);

		btnNext.setOnClickListener(this);
		tvGainVerification.setOnClickListener(this);
		cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		tvAgreement.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_next:
			attemptRegister();
			break;
		case R.id.tv_gain_verification:
			attemptCode();
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
		}
	}

	private void attemptCode() {
		// The phone is trimmed and checked as empty or badly formed before anything is sent.
		String phone = etPhoneNumber.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showDialog(getString(R.string.input_phone_number), false,false);
				} else if (!CheckUtils.checkPhoneNumber(phone)) {
					showDialog(getString(R.string.error_phone_number), false,false);
				} else {
					// The timer starts before the request goes out, so the link is disabled at
					// once, even if the request then fails.
					time.start();// 开始计时
					AbRequestParams params = new AbRequestParams();
					params.put("telephone", phone);
					httpUtil.post("https://www.service-host.example/XSG/mobi/XSGService/getIdentifyCode.mobi", params,new AbStringHttpResponseListener() {
								@Override
								public void onStart() {
								}
								@Override
								public void onFinish() {
								}
								@Override
								public void onFailure(int statusCode,String content, Throwable error) {
									AbToastUtil.showToast(RegisterActivity.this, "请求失败，请重试");
								}
									/**   
									 * repCode：响应代码 
									 * repMsg：返回码描述
									 * data：验证码
									 * user_regedit_cd:该用户已注册*/
								@Override
								public void onSuccess(int statusCode,String content) {
									Gson gson = new Gson();
									// Only status 200 is parsed. Any other status just shows a
									// retry toast.
									if (statusCode == 200) {
										StringResponse stringResponse = gson.fromJson(content, StringResponse.class);
										code= stringResponse.data;
										if (Constants.USER_REGEDIT_CD
												.equals(stringResponse.repCode)) {
											showDialog(stringResponse.repMsg+ ", 请重新输入手机号",false,false);
											
											// CountDownTimer.cancel does not call onFinish, so
											// onFinish is called by hand to re-enable the link at
											// once for a different number.
											time.cancel();
											time.onFinish();
										} else {
											mobilCodeStr = stringResponse.data;
										}
									}else {
										AbToastUtil.showToast(RegisterActivity.this, "请求失败，请重试");
									}
								}
							});
				}
	}


	private void attemptRegister() {
		final String phone = etPhoneNumber.getText().toString().trim();
		String verification = etVerification.getText().toString();
		// Checks run in order: empty phone, phone format, empty code, code format, agreement box.
		// Each failure shows one dialog and stops.
		if (TextUtils.isEmpty(phone)) {
			showDialog(getString(R.string.input_phone_number), false,false);
		} else if (!CheckUtils.checkPhoneNumber(phone)) {
			showDialog(getString(R.string.error_phone_number), false,false);
		} else if (TextUtils.isEmpty(verification)) {
			showDialog(getString(R.string.input_phone_code), false,false);
		} else {
			if (CheckUtils.checkVerification(verification)) {
				if (!cbAgreement.isChecked()) {
					showDialog(getString(R.string.check_agreement), false,false);
					return;
				}
				// The server checks the code; one that its reply may carry proves nothing.
				AbRequestParams params = new AbRequestParams();
				params.put("telephone", phone);
				params.put("code", verification);
				httpUtil.post("https://www.service-host.example/XSG/mobi/XSGService/judgeIdentifyCode.mobi", params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {
					}
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(RegisterActivity.this, "请求失败，请重试");
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						// Empty content becomes null and falls through to the wrong-code dialog.
						BaseResponse response = TextUtils.isEmpty(content) ? null : new Gson().fromJson(content, BaseResponse.class);
						if (response != null && TextUtils.equals("M0000", response.repCode)) {
							Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
							// This extra becomes the next screen's title, and also selects its
							// success message there.
							intent.putExtra("name", "输入密码");
							intent.putExtra("mobile_number", phone);
							startActivity(intent);
							// Finishing removes this step from the back stack once the code is
							// accepted.
							finish();
						} else {
							showDialog(getString(R.string.error_verification), false,false);
						}
					}
				});
				// Returning here keeps the dialog below only for a code that fails
				// checkVerification.
				return;
			}
			showDialog(getString(R.string.error_verification), false,false);
		}
	}

	/** 服务器生成的验证码, kept as the reply gave it; the check is the server's */
	String mobilCodeStr;
	String code="";
	/** 获取短信验证码的倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {
			tvGainVerification.setClickable(true);
			tvGainVerification.setText(R.string.re_gain);// 重新获得验证码
		}

		/**
		 * Runs each second. It keeps the link unclickable and shows whole seconds left: 45300 ms
		 * gives "45秒".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			tvGainVerification.setClickable(false);
			tvGainVerification.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
