/*
 * Second step: the user types a new password twice, and it is sent to one of two endpoints. With
 * the FLAGTAG extra false or absent, the password for the phone in "mobile_number" is reset. With
 * it true, a third-party account from the "threeInfo" extra is bound to that phone and password,
 * and the user is logged in and sent to TabMainActivity. The flag is read once in onCreate and
 * decides both the title and the request.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.ThreeLoginInfo;
import com.bm.xsg.bean.response.UserInfoResponse;
import com.bm.xsg.utils.CheckUtils;
import com.google.gson.Gson;

public class ForgetPwdNextActivity extends BaseActivity implements OnClickListener
{
	private EditText etNewPwd;
	private EditText etNewPwdTwo;
	private Button btnConfirm;

	private String mobile;
	private ThreeLoginInfo info;

	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// mContext is used inside the request callback to build the Intent to TabMainActivity.
		mContext = this;
		mobile = getIntent().getStringExtra("mobile_number");
		// info is only read on the third-party path; with flag true it must be present, because
		// ThreeLoginSetPass reads its fields directly.
		info = (ThreeLoginInfo) getIntent().getParcelableExtra("threeInfo");
		flag = getIntent().getBooleanExtra("FLAGTAG", false);
		if (!flag)
		{
			setTitle(R.string.forget_pwd);
		}
		else
			setTitle(R.string.set_pwd);

		addChildView(R.layout.ac_forget_pwd_two);
		initialise();
	}

	@Override
	public void initialise()
	{
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd_forget);
		etNewPwdTwo = (EditText) findViewById(R.id.et_new_pwd_two_forget);
		btnConfirm = (Button) findViewById(R.id.btn_forget_confirm);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_forget_confirm:
			attemptUpdatePassword();

			break;
		default:
			break;
		}
	}

	private void attemptUpdatePassword()
	{
		String newPwd = etNewPwd.getText().toString();
		String newPwdTwo = etNewPwdTwo.getText().toString();
		// Both entries must pass CheckUtils.checkPassword and be equal. Any failure shows the same
		// different_passwords dialog and clears both fields.
		if (CheckUtils.checkPassword(newPwd) && CheckUtils.checkPassword(newPwdTwo) && newPwd.equals(newPwdTwo))
		{
			if (!flag)
			{
				setPass(newPwd);
			}
			else
			{
				ThreeLoginSetPass(newPwd);
			}
		}
		else
		{
			showDialog(getString(R.string.different_passwords), false, false);
			etNewPwd.setText("");
			etNewPwdTwo.setText("");
		}
	}

	private void ThreeLoginSetPass(String password)
	{
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		// accountType is info.type turned into a string; accountId is info.uid, and userName is
		// the phone number.
		params.put("accountType", String.valueOf(info.type));
		params.put("accountId", info.uid);
		params.put("userName", mobile);
		params.put("userPwd", password);
		httpUtil.post("https://www.dining.example/XSG/mobi/OtherLoginService/insertAccountInfo.mobi", params, new AbStringHttpResponseListener()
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
				showDialog(getString(R.string.net_error), false, true);
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				if (statusCode == 200)
				{
					Gson gson = new Gson();
					UserInfoResponse response = gson.fromJson(content, UserInfoResponse.class);
					// This endpoint signals success with "000000". The first element of data is
					// taken as the logged-in user, so a success with an empty data array would
					// throw.
					if (TextUtils.equals("000000", response.repCode))
					{
						BMApplication.login(response.data[0]);
						startActivity(new Intent(mContext, TabMainActivity.class));
						// finish removes this screen, so Back from the main tabs does not return
						// to it.
						finish();
					}
					else
					{
						showDialog(response.repMsg, false, true);
					}
				}
				else
				{
					showDialog(getString(R.string.net_error), false, true);
				}
			}
		});
	}

	private void setPass(String password)
	{
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("telephone", mobile);
		params.put("password", password);
		httpUtil.post("https://www.dining.example/XSG/mobi/XSGService/updatePassword.mobi", params, new AbStringHttpResponseListener()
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
				showDialog(getString(R.string.net_error), false, true);
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				// A non-200 status here shows nothing. For a 200, success is judged by repCode
				// "M0000", unlike the third-party endpoint.
				if (statusCode == 200)
				{
					Gson gson = new Gson();
					UserInfoResponse response = gson.fromJson(content, UserInfoResponse.class);
					if (TextUtils.equals("M0000", response.repCode))
					{
						showDialog(getString(R.string.reset_password_success), false, true);
					}
					else
					{
						showDialog(getString(R.string.reset_password_failed), false, false);
					}
				}
			}
		});
	}

}
