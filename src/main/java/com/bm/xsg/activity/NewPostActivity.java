/*
 * Collects a post's text, up to MAX_PHOTOS bitmaps, a 1 to 5 star level and a merchant, then sends
 * them with NewPostRequest and closes with RESULT_OK on success. Photos come from the gallery or
 * the camera through startActivityForResult and are held in memory in photos, which PhotoAdapter
 * reads directly. The merchant is picked in a dialog whose search results come from
 * MerchantLocationRequest. The publishing flag is set when a request starts and cleared by either
 * callback, so only one send runs at a time.
 */
package com.bm.xsg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.MerchantLocation;
import com.bm.xsg.bean.request.MerchantLocationRequest;
import com.bm.xsg.bean.request.NewPostRequest;
import com.bm.xsg.utils.LocationUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 发布享食光: text, up to MAX_PHOTOS photos, a star level and the merchant it is about. */
public class NewPostActivity extends BaseActivity implements View.OnClickListener, NewPostRequest.RequestCallback {
	public static final int MAX_PHOTOS = 9;
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
	private final List<Bitmap> photos = new ArrayList<Bitmap>();
	private final ImageView[] stars = new ImageView[5];
	/**
	 * Starts at full marks; stars 0 to starLevel - 1 are drawn selected.
	 */
	private int starLevel = 5;
	private MerchantLocation merchant;
	private EditText etContent;
	private TextView tvAddress;
	private PhotoAdapter photoAdapter;
	/**
	 * True from the moment publish starts a request until success or failure returns.
	 */
	private boolean publishing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发布");
		addChildView(R.layout.ac_new_post);
		initialise();
	}

	@Override
	public void initialise() {
		etContent = (EditText) findViewById(R.id.et_content);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		int[] ids = { R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5 };
		for (int i = 0; i < ids.length; i++) {
			stars[i] = (ImageView) findViewById(ids[i]);
			stars[i].setOnClickListener(this);
		}
		showStars();
		GridView grid = (GridView) findViewById(R.id.gv_pic);
		photoAdapter = new PhotoAdapter();
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add cell reacts, and it exists only while fewer than
				// MAX_PHOTOS photos are held.
				if (position == photos.size()) {
					choosePhoto();
				}
			}
		});
	}

	private void showStars() {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < starLevel ? R.drawable.ic_grade_selected : R.drawable.ic_grade);
		}
	}

	private void choosePhoto() {
		new AlertDialog.Builder(this).setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_GALLERY);
				} else {
					startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result adds nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// The gallery image is decoded at full size from the content stream. Any failure
				// to open or decode leaves bitmap null.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// With no output location given, the camera result arrives as a bitmap under the
			// "data" extra.
			bitmap = (Bitmap) data.getExtras().get("data");
		}
		// The limit is checked again here so photos never holds more than MAX_PHOTOS.
		if (bitmap != null && photos.size() < MAX_PHOTOS) {
			photos.add(bitmap);
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Stars are tested first, by identity: tapping the third star sets starLevel 3 and lights
		// stars 0 to 2.
		for (int i = 0; i < stars.length; i++) {
			if (v == stars[i]) {
				starLevel = i + 1;
				showStars();
				return;
			}
		}
		if (v.getId() == R.id.tv_address) {
			chooseMerchant();
		} else if (v.getId() == R.id.btn_publish) {
			publish();
		}
	}

	private void publish() {
		// Checks run in order: non-blank text, then a chosen merchant, then no send already in
		// progress.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			AbToastUtil.showToast(this, "请输入内容");
			return;
		}
		if (merchant == null) {
			AbToastUtil.showToast(this, "请选择商家");
			return;
		}
		if (publishing) {
			AbToastUtil.showToast(this, R.string.publishing);
			return;
		}
		// Set before the request, so a second tap is refused until a callback clears it.
		publishing = true;
		new NewPostRequest(this).execute(BMApplication.getUserInfo().uuid, merchant.uuid, content, photos, starLevel);
	}

	@Override
	public void success() {
		publishing = false;
		AbToastUtil.showToast(this, R.string.publish_success);
		// RESULT_OK tells the caller a post was made.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void failure() {
		publishing = false;
		// The form is kept, so the user can tap publish again.
		AbToastUtil.showToast(this, R.string.publish_failure);
	}

	/** 选择商家: a search box over the city's merchants, nearest first. */
	private void chooseMerchant() {
		// found and names are filled together in server order, so a list position picks the
		// matching MerchantLocation.
		View view = View.inflate(this, R.layout.ac_new_post_location, null);
		final EditText keyword = (EditText) view.findViewById(R.id.et_search_context);
		ListView list = (ListView) view.findViewById(R.id.lv_location);
		final List<MerchantLocation> found = new ArrayList<MerchantLocation>();
		final ArrayAdapter<String> names = new ArrayAdapter<String>(this, R.layout.item_location, R.id.tv_restaurant_name);
		list.setAdapter(names);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
		final LocationInfo info = LocationUtil.getInstance(this).getInfo();
		final MerchantLocationRequest request = new MerchantLocationRequest(this, new MerchantLocationRequest.RequestCallback() {
			@Override
			public void loaded(int type, int total, MerchantLocation[] merchants) {
				// Each response replaces the previous results; ArrayAdapter's clear and add
				// refresh the list themselves.
				found.clear();
				names.clear();
				for (MerchantLocation m : merchants) {
					found.add(m);
					names.add(m.merName);
				}
			}

			@Override
			public void failed(String msg) {
				AbToastUtil.showToast(NewPostActivity.this, msg);
			}
		});
		view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches again with the typed keyword, trimmed, from page 1 with 20 results at
				// the current position.
				request.request(0, keyword.getText().toString().trim(), info.latitude, info.longitude, 1, 20);
			}
		});
		// An empty keyword is sent as soon as the dialog opens, so merchants show before any
		// search.
		request.request(0, "", info.latitude, info.longitude, 1, 20);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Picking a merchant stores it for publish, shows its name and closes the dialog.
				merchant = found.get(position);
				tvAddress.setText(merchant.merName);
				dialog.dismiss();
			}
		});
	}

	/** The chosen photos, then an add cell while there is room. */
	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra cell for adding while below MAX_PHOTOS: 3 photos give 4 cells, and 9
			// photos give 9.
			return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item, so it returns null.
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NewPostActivity.this, R.layout.item_publish, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			if (position < photos.size()) {
				image.setImageBitmap(photos.get(position));
			} else {
				image.setImageResource(R.drawable.ic_new_post);
			}
			return convertView;
		}
	}
}
