/*
 * Shows an editable profile form pre-filled from the application's current user info, and returns
 * the edited values as a Bundle through getUserData. Tapping the avatar opens a bottom dialog that
 * starts the gallery picker or the camera. Both of those results go to the system crop action, and
 * the cropped bitmap it returns is saved as a JPEG in the cache and shown. Tapping the city field
 * starts AddressActivity, whose "address" result is written into the field. The imageFile field
 * links takePhoto to the camera result and is kept in the saved instance state.
 */
package com.bm.xsg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.activity.AddressActivity;
import com.bm.xsg.bean.Province;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.view.CustomWheelView;
import com.bm.xsg.view.RoundedImageView;
import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPersonalInfoFragment extends BaseFragment implements OnClickListener {
	private static final String TAG = EditPersonalInfoFragment.class.getSimpleName();

	/**
	 * These request codes route results in onActivityResult. Any OK result that is not ADDRESS,
	 * crop or gallery is treated as a camera result.
	 */
	public static final int REQUEST_PICK_IMAGE = 0x1001, REQUEST_TAKE_PHOTO = 0x1002,
			REQUEST_CROP_IMAGE = 0x1003, ADDRESS = 6;

	/**
	 * Passed to the cropper as outputX/outputY together with a 1:1 aspect ratio, so the saved
	 * avatar is 240 by 240 pixels.
	 */
	public static final int AVATAR_WIDTH = 240;
	public static final int AVATAR_HEIGHT = 240;

	/** 用户信息 */
	private UserInfo userInfo;

	/** 头像 */
	private RoundedImageView rivAvatar;

	/** 性别 */
	private RadioButton rbMale, rbFemale;

	/** 选择头像 */
	private View vPhotoSelector;

	/** 昵称、真实姓名、城市、邮箱地址 */
	private EditText etNickName, etRealName, etCity, etEmail;

	/** 城市控件 */
	CustomWheelView wvProvince, wvCity;

	/** 选择城市对话框 */
	private View vCitySelector;

	/** 省 */
	protected String mCurrentProviceName;

	/** 市 */
	protected String mCurrentCityName;

	/** 帐号 */
	private TextView tvAccount;

	/** 从相机或者相册获取到的原图 */
	private File imageFile;

	/** 裁剪过的图片 */
	private File avatarFile;

	/**
	 * Used for the server avatar: the logo is shown for an empty URI or a failed load, images are
	 * cached in memory and on disk, EXIF orientation is applied, and RGB_565 uses 2 bytes per
	 * pixel instead of 4.
	 */
	private DisplayImageOptions circle;

	/** 省级字符串集合 */
	private List<String> provinceItem = new ArrayList<String>();

	/** 市级对应的集合 */
	private Map<String, List<String>> cityItem = new HashMap<String, List<String>>();

	/** 省数组 */
	private Province[] provinces;

	public EditPersonalInfoFragment() {
		circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_cirl)
				.showImageOnFail(R.drawable.logo_cirl)
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_edit_personal_info, null);
		initialise(rootView);
		// The camera's photo file outlives a process the system killed while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the camera path is kept, under the same key that onCreateView reads back.
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	@Override
	public void initialise(View view) {
		// userInfo is dereferenced below without a null check, so a current user must already be
		// set in the application.
		userInfo = BMApplication.getUserInfo();

		rivAvatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
		rivAvatar.setOnClickListener(this);

		if (!TextUtils.isEmpty(userInfo.userImg)) {
			ImageLoader.getInstance().displayImage(Constants.getImageUrl(userInfo.userImg), rivAvatar, circle);
		} else {
			rivAvatar.setImageResource(R.drawable.logo_cirl);
		}

		tvAccount = (TextView) view.findViewById(R.id.tv_account);
		tvAccount.setText(userInfo.userName);

		rbFemale = (RadioButton) view.findViewById(R.id.rb_female);
		rbMale = (RadioButton) view.findViewById(R.id.rb_male);

		// sex 0 selects male and any other value selects female; getUserData maps back the same
		// way, so a stored 2 would be returned as 1.
		if (userInfo.sex == 0) {
			rbMale.setChecked(true);
		} else {
			rbFemale.setChecked(true);
		}

		etRealName = (EditText) view.findViewById(R.id.et_realname);
		if (!TextUtils.isEmpty(userInfo.realName)) {
			etRealName.setText(userInfo.realName);
		}

		etNickName = (EditText) view.findViewById(R.id.et_nickname);
		if (!TextUtils.isEmpty(userInfo.nickName)) {
			etNickName.setText(userInfo.nickName);
		}

		etCity = (EditText) view.findViewById(R.id.et_city);
		etCity.setOnClickListener(this);
		if (!TextUtils.isEmpty(userInfo.city)) {
			etCity.setText(userInfo.city);
		}

		etEmail = (EditText) view.findViewById(R.id.et_email);
		if (!TextUtils.isEmpty(userInfo.mail)) {
			etEmail.setText(userInfo.mail);
		}

		loadCityData();
	}

	private void loadCityData() {
		Gson gson = new Gson();
		// Runs from onCreateView, so the fragment is attached and getActivity is non-null here.
		AssetManager assetMg = getActivity().getAssets();
		Reader r = null;
		try {
			InputStream in = assetMg.open("cities.json");
			r = new InputStreamReader(in, "utf-8");
			// On an IOException the error is ignored, provinces stays null, and both lookup
			// collections stay empty.
			provinces = gson.fromJson(r, Province[].class);
		} catch (IOException ex) {

		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}

		// For a province whose cities are A and B, its name is appended to provinceItem and
		// cityItem maps that name to [A, B]. A repeated province name would replace the earlier
		// list while the name stays listed twice.
		if (provinces != null) {
			for (int i = 0; i < provinces.length; i++) {

				provinceItem.add(provinces[i].name);

				List<String> cityString = new ArrayList<String>();

				// Each province is expected to have a non-null cities array.
				for (int j = 0; j < provinces[i].cities.length; j++) {
					cityString.add(provinces[i].cities[j].name);

				}
				cityItem.put(provinces[i].name, cityString);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riv_avatar:
			// A new selector view is inflated on every tap; the crop result later uses this view's
			// context to dismiss the dialog.
			vPhotoSelector = View.inflate(getActivity(), R.layout.view_photo_selector, null);
			initPhotoView();
			AbDialogUtil.showDialog(vPhotoSelector, Gravity.BOTTOM);
			break;
		case R.id.et_city:
			Intent intent = new Intent(getActivity(), AddressActivity.class);
			startActivityForResult(intent, ADDRESS);
			break;

		default:
			break;
		}
	}

	private void initPhotoView() {

		OnClickListener photoItemSelect = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (R.id.btn_select_photo == id) {
					pickImage();
				} else if (R.id.btn_take_photo == id) {
					takePhoto();
				} else if (R.id.btn_cancel == id) {
					// Closes the dialog through the context of the pressed button.
					AbDialogUtil.removeDialog(v.getContext());
				}
			}
		};

		Button btnSelectPhoto = (Button) vPhotoSelector.findViewById(R.id.btn_select_photo);
		btnSelectPhoto.setOnClickListener(photoItemSelect);

		Button btnTakePhoto = (Button) vPhotoSelector.findViewById(R.id.btn_take_photo);
		btnTakePhoto.setOnClickListener(photoItemSelect);

		Button btnCancal = (Button) vPhotoSelector.findViewById(R.id.btn_cancel);
		btnCancal.setOnClickListener(photoItemSelect);

	}

	/** 从系统相册中选择图片 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/** 拍照 */
	final void takePhoto() {
		// Cleared first so that, when storage is unavailable, no stale path is left for a later
		// result.
		imageFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String dir = AbFileUtil.getImageDownloadDir(getActivity());
			// The millisecond timestamp gives each capture its own file name.
			imageFile = new File(dir, "xsg" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes to this file, so the result is later read from
			// the kept path rather than from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			AbToastUtil.showToast(getActivity(), R.string.no_external_storage);
		}
	}

	/**
	 * 启动裁剪
	 * 
	 * @param uri 图片路径
	 */
	private void cropImage(Uri uri) {
		// return-data asks the cropper to put the bitmap into the result extras under "data",
		// which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_WIDTH);
		intent.putExtra("outputY", AVATAR_HEIGHT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored, and the photo dialog stays open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ADDRESS) {
				if (intent != null) {
					Bundle bundle = intent.getExtras();

					// Assumes AddressActivity always returns extras containing the "address" key.
					String address = bundle.getString("address");
					etCity.setText(address);
				}
			} else if (requestCode == REQUEST_CROP_IMAGE) {
				Bitmap avatar = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					avatar = (Bitmap) bundle.getParcelable("data");
					avatarFile = saveAvatar(avatar);
				}
				// The avatar view is updated and the dialog closed only after the bitmap has been
				// written to a file.
				if (avatarFile != null) {
					rivAvatar.setImageBitmap(avatar);
					AbDialogUtil.removeDialog(vPhotoSelector.getContext());
				}
			} else {
				Uri uri = null;
				if (requestCode == REQUEST_PICK_IMAGE) {
					uri = intent.getData();
				} else {
					// The camera path comes from takePhoto or from the state restored in
					// onCreateView.
					uri = Uri.fromFile(imageFile);
				}
				cropImage(uri);
			}
		}
	}

	/**
	 * 保存头像
	 * 
	 * @param avatar 头像的位图
	 * @return 保存到本地后的文件
	 */
	private File saveAvatar(Bitmap avatar) {
		File file = null;
		// A null or recycled bitmap yields null, and nothing is written.
		if (avatar != null && !avatar.isRecycled()) {
			File cacheDir = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cacheDir = getActivity().getExternalCacheDir();
			}
			// Falls back to internal cache storage when external storage is not mounted or its
			// cache dir is missing.
			if (cacheDir == null || !cacheDir.exists()) {
				cacheDir = getActivity().getCacheDir();
			}
			File avatarDir = new File(cacheDir, "avatar");
			// If the directory can neither be found nor created, the method returns null.
			if (avatarDir.exists() || avatarDir.mkdirs()) {
				// A timestamped name keeps each saved crop as a separate file.
				file = new File(avatarDir, "avatar" + System.currentTimeMillis() + ".jpg");
				OutputStream os = null;
				try {
					os = new FileOutputStream(file);
					// The bitmap is saved as JPEG at the highest quality setting, 100.
					avatar.compress(Bitmap.CompressFormat.JPEG, 100, os);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage(), e);
					// An unopenable file becomes null, so the caller treats the save as failed.
					file = null;
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return file;
	}

	/**
	 * 获取用户信息
	 */
	public Bundle getUserData() {
		// Values are read from the widgets at call time, so the view must already have been
		// created.
		Bundle userData = new Bundle();
		userData.putString("realname", etRealName.getText().toString());
		userData.putString("city", etCity.getText().toString());
		userData.putString("nickname", etNickName.getText().toString());
		userData.putString("email", etEmail.getText().toString());
		// 0 means male and 1 means female, the inverse of the mapping in initialise.
		userData.putInt("gender", rbMale.isChecked() ? 0 : 1);
		// An empty string means no avatar was cropped and saved in this fragment.
		userData.putString("avatar", avatarFile != null ? avatarFile.getAbsolutePath() : "");
		return userData;
	}
}
