/*
 * Shows a swipeable, full-screen gallery of the images passed in the launching intent, with left
 * and right arrows and a long press to save the current image. onCreate reads the list, the "BIG"
 * flag and the title, then initialise binds an ImageAdapter to the ViewPager and opens it at the
 * "position" extra. The field positions holds the current page index; both the page-change
 * listener and the arrow clicks write to it. A long press runs doloadImg, which either downloads
 * the image at once or first asks through showDialog when a local file for that path already
 * exists.
 */
package com.bm.xsg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.FileUtils;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public class ImagePhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Image list from the intent; ImageAdapter.getCount and every arrow bound depend on it, so it
	 * must be read before initialise runs.
	 */
	List<ImgInfo> dinnerList;
	private int bigTag = 0;
	private ViewPager pager;
	private PagerAdapter adapter;

	private TextView tv_title;
	ImageView iv_arrow_left, iv_arrow_right;
	/**
	 * Current page index, kept in step with the pager by onPageSelected and by onClick.
	 */
	private int positions;
	private static final String tag = "ImagePhotoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dinnerList = this.getIntent().getParcelableArrayListExtra("imgList");
		bigTag = this.getIntent().getIntExtra("BIG", 0);
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			setTitle(R.string.imageshop);

		} else {
			setTitle(title);
		}
		// The layout must be set before initialise, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.activity_imagephoto);
		initialise();

	}

	@Override
	public void initialise() {
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		intent.getIntExtra("BIG", 0);

		pager = (ViewPager) findViewById(R.id.gl_images_view);
		adapter = new ImageAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		// Taken from the pager rather than the extra, so positions starts at the page the pager
		// actually settled on.
		positions = pager.getCurrentItem();
		iv_arrow_left = (ImageView) findViewById(R.id.iv_arrow_left);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		iv_arrow_left.setVisibility(View.VISIBLE);
		iv_arrow_right.setVisibility(View.VISIBLE);
		// Sets arrow visibility for the starting page. The position == 0 check below runs last and
		// wins, so page 0 ends with the left arrow hidden and the right one shown when a next page
		// exists.
		if (dinnerList != null && dinnerList.size() == 1) {
			iv_arrow_right.setVisibility(View.GONE);
			iv_arrow_left.setVisibility(View.VISIBLE);
		} else if (position == dinnerList.size() - 1) {
			iv_arrow_right.setVisibility(View.GONE);
			iv_arrow_left.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			iv_arrow_left.setVisibility(View.GONE);
			iv_arrow_right.setVisibility(dinnerList.size() > 1 ? View.VISIBLE : View.GONE);
		}

		// After the first page is set, arrow visibility is recomputed on each page change: left
		// hidden on page 0, right hidden on the last page.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				positions = arg0;
				if (arg0 == 0) {
					iv_arrow_left.setVisibility(View.GONE);
				} else {
					iv_arrow_left.setVisibility(View.VISIBLE);
				}
				if (arg0 == dinnerList.size() - 1) {
					iv_arrow_right.setVisibility(View.GONE);
				} else {
					iv_arrow_right.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		iv_arrow_left.setOnClickListener(this);
		iv_arrow_right.setOnClickListener(this);
	}

	/**
	 * Builds one page per list entry, each inflated from item_pager_image with its own spinner.
	 */
	class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count follows the list size, so an empty list gives a pager with no pages.
			return dinnerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated without attaching it to the container, then added explicitly at
			// the end of this method.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			Log.d("444", position + "=================");
			final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.loading);

			String imageUrl = "";
			if (bigTag == 111) {

				imageUrl =Constants.getImageUrl( dinnerList.get(position).imgUrl);
			} else {
				imageUrl = Constants.getImageUrl(dinnerList.get(position).imgUrl);
			}
			imageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					doloadImg();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			// The spinner appears when loading starts and disappears on either completion or
			// failure.
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					ImageUtil.getErrorBig(), new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							bar.setVisibility(View.VISIBLE);

						}

						@Override
						public void onLoadingFailed(String arg0, View view,
								FailReason arg2) {
							String message = null;
							// Each of the listed failure types sets the same message; any type not
							// listed leaves message null.
							switch (arg2.getType()) {
							case IO_ERROR:
								message = "图片加载失败";
								break;
							case DECODING_ERROR:
								message = "图片加载失败";
								break;
							case NETWORK_DENIED:
								message = "图片加载失败";
								break;
							case OUT_OF_MEMORY:
								message = "图片加载失败";
								break;
							case UNKNOWN:
								message = "图片加载失败";
								break;
							}
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();

							bar.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							bar.setVisibility(View.GONE);

						}
					});
			view.addView(imageLayout, 0);
			// The returned layout is the key object that isViewFromObject and destroyItem receive
			// back.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the page view itself as its
			// key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter carries no saved state across a restore.
			return null;
		}
	}

	/**
	 * Arrow clicks move one page and stop at either end. Example: with 5 images and positions at
	 * 4, a right click does nothing, while a left click moves to page 3.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_arrow_left:
			if (positions != 0) {
				positions--;
				// 设置跳转图片
				pager.setCurrentItem(positions);
				adapter.notifyDataSetChanged();
				Log.i(tag, "positionsright:" + positions);
			}
			break;
		case R.id.iv_arrow_right:

			if (positions != dinnerList.size() - 1) {
				positions++;
				pager.setCurrentItem(positions);
				adapter.notifyDataSetChanged();
				Log.i(tag, "positionsleft:" + positions);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the page from the pager itself rather than from positions.
	 */
	final void doloadImg() {

		int position = pager.getCurrentItem();
		String path = "";
		if (bigTag == 111) {
			path = dinnerList.get(position).imgUrl;
		} else {
			path = dinnerList.get(position).imgUrl;
		}
		java.io.File file  = FileUtils.getFilePath(path);
		// When the file is already present, a confirmation dialog built from the is_file string
		// decides whether to download it again.
		if (file.exists()) {
			showDialog(getResources().getString(R.string.is_file), path);
		} else {
			FileUtils.loadImg(mContext, path,
					Constants.getImageUrl(path));
		}
	}

	/**
	 * message is shown, and path is the image downloaded if the user confirms.
	 */
	@Override
	public void showDialog(String message, final String path) {
		// The custom layout replaces the window content only after show(), because show() first
		// installs the dialog's default content.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dg_login_message, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_message);
		tv.setText(message);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button btn_que = (Button) layout.findViewById(R.id.btn_dg_confirm);
		Button btn_qu = (Button) layout.findViewById(R.id.btn_dg_cancel);

		btn_que.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				FileUtils.loadImg(mContext, path,
						Constants.getImageUrl(path));
			}
		});
		btn_qu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}

}
