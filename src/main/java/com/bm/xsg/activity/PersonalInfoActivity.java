/*
 * Shows or edits the user's profile in one container, swapping a show fragment and an edit
 * fragment, while one button's label and action follow the fragment on screen. Saving checks the
 * email, posts the edited fields on a background task, and on a good response stores the returned
 * user and returns to show mode. At most one save runs at a time through the task field, which
 * onPostExecute clears and onDestroy cancels.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.UserInfoResponse;
import com.bm.xsg.fragment.EditPersonalInfoFragment;
import com.bm.xsg.fragment.ShowPersonalInfoFragment;
import com.bm.xsg.http.HttpUtils;
import com.bm.xsg.http.NameValuePairBuilder;
import com.bm.xsg.utils.FileUtils;
import com.bm.xsg.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.apache.http.NameValuePair;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra selecting the starting fragment; when it is missing, the screen opens in
	 * MODE_SHOW.
	 */
	public static final String ARG_MODE = "mode";
	public static final int MODE_SHOW = 0;
	public static final int MODE_EDIT = 1;

	private Button btnSaveOrEdit;

	private Fragment currentFragment;
	private EditPersonalInfoFragment editFragment;
	private ShowPersonalInfoFragment showFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.personal_info);
		addChildView(R.layout.ac_personal_info);
		initialise();
	}

	@Override
	public void initialise() {
		btnSaveOrEdit = (Button) findViewById(R.id.btn_save_or_edit);
		btnSaveOrEdit.setOnClickListener(this);

		// Both fragments are created once and reused, so onClick can compare currentFragment with
		// editFragment by identity.
		editFragment = new EditPersonalInfoFragment();
		showFragment = new ShowPersonalInfoFragment();
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		int mode = intent.getIntExtra(ARG_MODE, MODE_SHOW);
		if (mode == MODE_EDIT) {
			editInfo();
		} else {
			showInfo();
		}
	}

	private void editInfo() {
		replaceFragment(editFragment);
		btnSaveOrEdit.setText(R.string.save);
	}

	private void showInfo() {
		replaceFragment(showFragment);
		btnSaveOrEdit.setText(R.string.edit);
	}

	private void replaceFragment(Fragment f) {
		currentFragment = f;
		// The tag is the fragment's simple class name.
		String tag = f.getClass().getSimpleName();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_content, f, tag);
		// A save that ends while the screen is stopped still switches back to show mode.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A save still running has no screen left to report to.
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_or_edit:
			// In edit mode the button saves; in show mode it switches to editing.
			if (currentFragment == editFragment) {
				updateUserInfo();
			} else {
				editInfo();
			}
			break;
		}
	}

	private void updateUserInfo() {
		// 检查需要记录的信息

		Bundle userData = editFragment.getUserData();
		// An empty email is allowed; a non-empty one must pass MyUtil.isEmail, or a dialog is
		// shown and nothing is sent.
		String email = userData.getString("email");
		if (!TextUtils.isEmpty(email)) {
			boolean isEmail = MyUtil.isEmail(email);
			if (!isEmail) {
				showDialog("亲，您输入的邮箱不正确", false, false);
				return;
			}
		}
		// A non-null task means a save is already running, so a second tap only shows a toast.
		if (task == null) {
			task = new UpdateTask();
			task.execute();
		} else {
			AbToastUtil.showToast(this, "正在保存…");
		}
	}

	private UpdateTask task;

	class UpdateTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			UserInfo ui = BMApplication.getUserInfo();
			// The fields are read again here, on the background thread, at the moment the save
			// runs.
			Bundle userData = editFragment.getUserData();

			String realname = userData.getString("realname");
			String nickname = userData.getString("nickname");
			String city = userData.getString("city");
			String email = userData.getString("email");
			int gender = userData.getInt("gender");
			// The avatar value is passed through FileUtils.encodeByBase64; when that returns null,
			// imgs[] is sent as null.
			String avatar = FileUtils.encodeByBase64(userData.getString("avatar"));

			List<NameValuePair> parameters = new NameValuePairBuilder()
					.put("uuid", ui.uuid)
					.put("telephone", ui.userName)
					.put("realName", TextUtils.isEmpty(realname) ? "" : realname)
					.put("nickName", TextUtils.isEmpty(nickname) ? "" : nickname)
					.put("city", TextUtils.isEmpty(city) ? "" : city)
					.put("sex", gender)
					.put("mail", TextUtils.isEmpty(email) ? "" : email)
					.put("imgs[]", avatar == null ? null : new String[]{avatar}).build();
			String path = "https://www.app.example/XSG/mobi/XSGService/updateUserinfo.mobi";
			// Returns the raw response body, which onPostExecute parses.
			return HttpUtils.getInstance().post(path, parameters);
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared first so that every outcome, failure included, allows another save.
			task = null;
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				UserInfoResponse resp = null;
				try {
					// Malformed JSON leaves resp null, which leads to the generic failure message
					// below.
					resp = gson.fromJson(result, UserInfoResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				UserInfo forLogin = null;
				// Success requires repCode "M0000" and at least one user in data; only the first
				// user is used.
				if (resp != null && TextUtils.equals("M0000", resp.repCode) && resp.data != null && resp.data.length > 0) {
					forLogin = resp.data[0];
				}
				if (forLogin != null) {
					BMApplication.login(forLogin);
					showInfo();
				} else {
					// Shows the server's repMsg when the response was parsed and the generic
					// failure string when it was not.
					showDialog(resp != null ? resp.repMsg : getString(R.string.update_user_info_failed), false, false);
				}
			} else {
				showDialog(getString(R.string.update_user_info_failed), false, false);
			}
		}

	}

}
