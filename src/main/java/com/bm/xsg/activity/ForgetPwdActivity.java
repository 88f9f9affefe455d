/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * then submits the code for a server check. Requesting a code starts a 90-second TimeCount that
 * locks the request label and counts down on it. A code the server accepts moves the user to
 * ForgetPwdNextActivity with the phone number, and this screen closes.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.bm.xsg.utils.CheckUtils;
import com.google.gson.Gson;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener
{
	private Button btnNext;
	private TextView tvGainVerification;
	private EditText etPhoneNumber;
	private EditText etVerification;
	TimeCount time;

	String code = "";

	private AbHttpUtil httpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		httpUtil = AbHttpUtil.getInstance(this);
		setTitle(R.string.find_password);
		addChildView(R.layout.activity_forget_pwd_one);
		initialise();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_next:
			attemptGetBack();
			break;
		case R.id.tv_gain_verification:
			attemptCode();
			break;
		default:
			break;
		}
	}

	@Override
	public void initialise()
	{
		// 90000 ms total with 1000 ms ticks gives a countdown of about 90 seconds, one label
		// update per second.
		time = new TimeCount(90000, 1000);
		btnNext = (Button) findViewById(R.id.btn_next);
		tvGainVerification = (TextView) findViewById(R.id.tv_gain_verification);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etVerification = (EditText) findViewById(R.id.et_verification);
		btnNext.setOnClickListener(this);
		tvGainVerification.setOnClickListener(this);
	}

	/**
	 * 发送验证码
	 */
	private void attemptCode()
	{
		String phone = etPhoneNumber.getText().toString().trim();
		// An invalid number shows a dialog and returns without starting the timer or sending a
		// request.
		if (!CheckUtils.checkPhoneNumber(phone))
		{
			showDialog(getString(R.string.input_right_phone_number), false, false);
		}
		else
		{
			// The timer starts before the request is sent. onFailure only shows a toast, so after
			// a failed request the label stays locked until the countdown ends.
			time.start();

			AbRequestParams params = new AbRequestParams();
			params.put("telephone", phone);
			httpUtil.post("https://www.dining.example/XSG/mobi/XSGService/retrievePassword.mobi", params, new AbStringHttpResponseListener()
			{

				@Override
				public void onStart()
				{
				}

				@Override
				public void onFinish()
				{
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error)
				{
					AbToastUtil.showToast(ForgetPwdActivity.this, "请求失败，请重试");
				}

				@Override
				public void onSuccess(int statusCode, String content)
				{
					Gson gson = new Gson();
					if (statusCode == 200)
					{
						StringResponse jsonObject = gson.fromJson(content, StringResponse.class);
						// The response's data is kept in code whatever repMsg says.
						code = jsonObject.data;
						// repMsg is compared directly, so a response without repMsg would throw
						// here. For an unknown user the countdown is stopped early.
						if (jsonObject.repMsg.equals("用户不存在"))
						{
							showDialog("用户不存在", false, false);
							time.cancel();
							// cancel() stops the ticks but does not call onFinish, so it is called
							// by hand to make the label clickable again and restore its text.
							time.onFinish();
						}

					}
					else
					{
						AbToastUtil.showToast(ForgetPwdActivity.this, "请求失败，请重试");
					}

				}
			});
		}
	}

	/**
	 * 找回密码
	 */
	private void attemptGetBack()
	{
		// The phone is read again at submit time, so it may differ from the number the code was
		// sent to. It is final because the callback captures it.
		final String phone = etPhoneNumber.getText().toString().trim();
		String verification = etVerification.getText().toString();
		if (TextUtils.isEmpty(verification))
		{
			showDialog("请输入验证码", false, false);
		}
		else if (CheckUtils.checkVerification(verification))
		{

			AbRequestParams params = new AbRequestParams();
			params.put("telephone", phone);
			params.put("code", verification);
			httpUtil.post("https://www.dining.example/XSG/mobi/XSGService/judgeIdentifyCode.mobi", params, new AbStringHttpResponseListener()
			{

				@Override
				public void onStart()
				{
				}

				@Override
				public void onFinish()
				{
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error)
				{
					AbToastUtil.showToast(ForgetPwdActivity.this, R.string.error_vercode);
				}

				@Override
				public void onSuccess(int statusCode, String content)
				{
					if (!TextUtils.isEmpty(content))
					{
						Gson gson = new Gson();
						BaseResponse response = gson.fromJson(content, BaseResponse.class);
						// This endpoint signals success with "M0000", not the "000000" used
						// elsewhere.
						if (response != null && TextUtils.equals("M0000", response.repCode))
						{
							// No FLAGTAG extra is put, so ForgetPwdNextActivity takes its plain
							// reset path and reads the number from "mobile_number".
							Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdNextActivity.class);
							intent.putExtra("name", "找回密码");
							intent.putExtra("mobile_number", phone);
							startActivity(intent);
							finish();
							// return skips the error toast below, which covers an empty body,
							// unparsable JSON and any other repCode.
							return;
						}
					}
					AbToastUtil.showToast(ForgetPwdActivity.this, R.string.error_vercode);
				}
			});
		}
		else
			showDialog(getString(R.string.error_verification), false, false);
	}

	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// 计时完毕时触发
			tvGainVerification.setClickable(true);
			tvGainVerification.setText(R.string.re_gain);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// 计时过程显示
			tvGainVerification.setClickable(false);
			// Integer division truncates, so 45999 ms left shows as "45秒".
			tvGainVerification.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
