/*
 * Collects feedback text and posts it with the logged-in user's uuid; a guest is sent to the login
 * screen instead. submit() checks for a logged-in user and non-empty text, then posts. A response
 * whose repCode is "M0000" counts as success: it shows a toast, clears the box and closes the
 * screen. Any other code, an empty body or a network failure only shows a failure toast.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.BaseResponse;
import com.google.gson.Gson;

public class FeedBackActivity extends BaseActivity {
	EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.feedback);
		addChildView(R.layout.activity_feedback);
		initialise();
	}

	@Override
	public void initialise() {
		etContent = (EditText) findViewById(R.id.et_feedback_content);

		Button btnSubmit = (Button) findViewById(R.id.btn_feedback_submit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	final void submit(){
		UserInfo user = BMApplication.getUserInfo();
		// The login check is made on every tap, so logging in and returning lets the next tap go
		// through.
		if(user == null){
			Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
			startActivity(intent);
		}else{
			String content = etContent.getText().toString();
			// Only fully empty text is refused here; text made only of spaces still passes and is
			// sent.
			if(TextUtils.isEmpty(content)){
				showDialog(getString(R.string.feedback_hint), false, false);
			}else{
				AbRequestParams params = new AbRequestParams();
				params.put("publish_uuid", user.uuid);
				params.put("content", content);
				AbHttpUtil.getInstance(this).post("http://www.food-app.example/XSG/mobi/XSGService/saveComments.mobi", params, new AbStringHttpResponseListener() {
					@Override
					public void onStart() {}

					@Override
					public void onSuccess(int statusCode, String content) {
						if(!TextUtils.isEmpty(content)) {
							Gson gson = new Gson();
							BaseResponse res = gson.fromJson(content, BaseResponse.class);
							// An unparsable-to-null body or any repCode other than "M0000" is
							// treated as a failed submission.
							if(res == null || !TextUtils.equals("M0000", res.repCode)){
								AbToastUtil.showToast(FeedBackActivity.this, R.string.submit_failure);
							}else{
								AbToastUtil.showToast(FeedBackActivity.this, R.string.submit_success);
								// The text is cleared before finish(), so the box is empty even
								// though the screen then closes.
								etContent.setText("");
								finish();
							}
						}else{
							AbToastUtil.showToast(FeedBackActivity.this, R.string.submit_failure);
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(FeedBackActivity.this, R.string.submit_failure);
					}

					@Override
					public void onFinish() {}
				});

			}
		}
	}
}
