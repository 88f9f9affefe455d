/*
 * Renders each EnjoyTime post as a list row and lets the current user delete their own posts.
 * getView fills a recycled ViewHolder with the post's avatar, name, stars, text, merchant,
 * distance, images, and like and comment counts. Most clickable views are wired to one externally
 * supplied onClickListener and tagged with the row's item. Image taps go to
 * onImageItemClickListener, which opens ImagePhotoActivity; the delete link goes through
 * showDialog to deleteEnjoy, which removes the item locally only after the server reports success.
 * The heart drawables and the user are loaded once in the constructor and shared by all rows.
 */
package com.bm.xsg.adpter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.bm.xsg.BMApplication;
import com.bm.xsg.R;
import com.bm.xsg.activity.ImagePhotoActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.ImageUtil;
import com.bm.xsg.utils.Tools;
import com.bm.xsg.view.ImageGrid;

import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EnjoyTimeAdapter extends BaseListAdapter<EnjoyTime> {

	/**
	 * Shared by the avatar, nickname, merchant, distance and like views of every row. getView
	 * reads this field at bind time, so rows bound before a change keep the old listener until
	 * they are rebound.
	 */
	private View.OnClickListener onClickListener;

	public EnjoyTimeAdapter(Context context, Collection<EnjoyTime> datas) {
		super(context, datas);
		// Both hearts get the same square bounds from heart_size because setCompoundDrawables
		// draws a drawable at its existing bounds. Without them the like icon would have empty
		// bounds.
		int heartSize = context.getResources().getDimensionPixelSize(
				R.dimen.heart_size);
		Rect rect = new Rect(0, 0, heartSize, heartSize);
		heartNormal = context.getResources().getDrawable(
				R.drawable.ic_heart_orange);
		heartNormal.setBounds(rect);

		heartSelected = context.getResources().getDrawable(
				R.drawable.ic_heart_orange_selected);
		heartSelected.setBounds(rect);

		// Read once here, so a login or logout after construction is not seen by this adapter. The
		// comment login check and the delete link both use this snapshot.
		userInfo = BMApplication.getUserInfo();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	UserInfo userInfo;
	private Drawable heartNormal;
	private Drawable heartSelected;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// holder from the tag, so every per-item value and listener below must be set on each call
		// or a recycled row would keep the previous item's state.
		if (convertView == null) {
			Resources res = context.getResources();
			int spacing = res.getDimensionPixelSize(R.dimen.element_margin_5);
			int imageSize = res.getDimensionPixelSize(R.dimen.image_size);

			convertView = View.inflate(context, R.layout.item_enjoy_time, null);

			holder = new ViewHolder();
			holder.rivAvatar = (ImageView) convertView
					.findViewById(R.id.riv_avatar);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.ivStars[0] = (ImageView) convertView
					.findViewById(R.id.iv_star_1);
			holder.ivStars[1] = (ImageView) convertView
					.findViewById(R.id.iv_star_2);
			holder.ivStars[2] = (ImageView) convertView
					.findViewById(R.id.iv_star_3);
			holder.ivStars[3] = (ImageView) convertView
					.findViewById(R.id.iv_star_4);
			holder.ivStars[4] = (ImageView) convertView
					.findViewById(R.id.iv_star_5);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.igImages = (ImageGrid) convertView
					.findViewById(R.id.ig_images);
			holder.igImages.setImageSize(imageSize);
			holder.igImages.setImageMargin(spacing);
			holder.tvMerchant = (TextView) convertView
					.findViewById(R.id.tv_merchant);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tvLike = (TextView) convertView
					.findViewById(R.id.tv_like_amonut);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment_amonut);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Commenting requires a logged-in user
		holder.tvComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing user or an empty uuid counts as logged out and opens LoginActivity.
				// When a user is present, the tap does nothing here.
				if (userInfo == null
						|| TextUtils.isEmpty(userInfo.uuid)) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		AbImageLoader.getInstance(context);

		final EnjoyTime item = getItem(position);

		ImageLoader.getInstance().displayImage(Constants.getImageUrl(item.avatarUrl),
				holder.rivAvatar, ImageUtil.getCirleError());

		holder.rivAvatar.setOnClickListener(onClickListener);
		// Stores the item under a keyed tag, leaving the plain tag free, so whatever listener is
		// set can find the clicked row's item. The same key is used on the nickname, merchant,
		// distance and like views.
		holder.rivAvatar.setTag(268435457, item);

		// A null or empty nickname falls back to a fixed placeholder label.
		if (TextUtils.isEmpty(item.nickName)) {
			holder.tvNickName.setText("匿名");
		} else {
			holder.tvNickName.setText(item.nickName);
		}

		holder.tvNickName.setOnClickListener(onClickListener);
		holder.tvNickName.setTag(268435457, item);

		// Content goes through Tools.T_String.unicode2string before display and is limited to two
		// lines ending in an ellipsis.
		String content = Tools.T_String.unicode2string(item.content);
		holder.tvContent.setText(content);
		holder.tvContent.setMaxLines(2);
		holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
		holder.tvTime.setText(DateUtil.getPublishTime(context, item.createTime));
		// Names longer than six characters are cut to their first six plus "...", so an
		// eight-character name loses its last two characters. The text is wrapped in <u> tags and
		// parsed by Html.fromHtml so it renders underlined.
		if (item.merchantName != null && item.merchantName.length() > 6) {
			holder.tvMerchant.setText(Html.fromHtml(String.format("<u>%s</u>",
					item.merchantName.subSequence(0, 6) + "...")));
		} else {
			holder.tvMerchant.setText(Html.fromHtml(String.format("<u>%s</u>",
					item.merchantName)));
		}
		String deleString = "删除";
		// The delete link shows only when a user is known and the post's userId equals that user's
		// uuid. Every branch sets visibility so a recycled row never keeps the previous row's
		// link.
		if (userInfo == null) {
			holder.tvDelete.setVisibility(View.GONE);
		} else if (item.userId.equals(userInfo.uuid)) {
			holder.tvDelete.setVisibility(View.VISIBLE);
			holder.tvDelete.setText(Html.fromHtml(String.format("<u>%s</u>",
					deleString)));
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(item);
				}
			});
		} else {
			holder.tvDelete.setVisibility(View.GONE);
		}

		holder.tvMerchant.setOnClickListener(onClickListener);
		holder.tvMerchant.setTag(268435457, item);

		holder.tvComment.setText(item.commentAmount);
		// Formats to two decimals with a KM suffix, so 1.234 becomes "1.23KM".
		holder.tvDistance.setText(String.format("%.2fKM", item.distance));
		holder.tvDistance.setOnClickListener(onClickListener);
		holder.tvDistance.setTag(268435457, item);
		showStars(holder, item.stars);

		// Each image URL is a fixed base path plus the stored name, loaded into the grid's i-th
		// view. The item is set as the grid's plain tag so onImageItemClickListener can read it
		// back.
		if (item.images != null && item.images.length > 0) {
			List<ImageView> ivs = holder.igImages.obtainImageViews(
					item.images.length, 3);
			for (int i = 0; i < item.images.length; i++) {
				Log.e("dev", item.images[i]);
				holder.igImages.setTag(item);
				ImageLoader.getInstance()
						.displayImage("http://www.service-host.example/XSG/XSG_IMG/" + item.images[i],
								ivs.get(i), ImageUtil.getErrorSmall());
			}

			holder.igImages.setOnImageItemClickListener(onImageItemClickListener);
		} else {
			// With no images the grid is emptied and its tag and listener are cleared, so a
			// recycled grid cannot open the previous row's images.
			holder.igImages.obtainImageViews(0, 0);
			holder.igImages.setTag(null);
			holder.igImages.setOnImageItemClickListener(null);
		}

		holder.tvLike.setText(item.likeAmount);
		holder.tvLike.setTag(268435457, item);
		holder.tvLike.setOnClickListener(onClickListener);
		// A non-empty collectionUuid marks the post as liked and selects the filled heart. Both
		// drawables keep the bounds set in the constructor.
		if (!TextUtils.isEmpty(item.collectionUuid)) {
			holder.tvLike.setCompoundDrawables(heartSelected, null, null, null);
		} else {
			holder.tvLike.setCompoundDrawables(heartNormal, null, null, null);
		}

		return convertView;
	}

	/**
	 * Rebuilds the image list from the item held in the grid's tag and opens ImagePhotoActivity at
	 * the tapped position. A null tag or an empty image array does nothing.
	 */
	private ImageGrid.OnImageItemClickListener onImageItemClickListener = new ImageGrid.OnImageItemClickListener() {

		@Override
		public void onImageItemClick(ImageGrid imageGridView, int position) {
			EnjoyTime lastMessage = (EnjoyTime) imageGridView.getTag();

			if (lastMessage == null || lastMessage.images == null
					|| lastMessage.images.length <= 0) {
				return;
			}
			Intent intent = new Intent(context, ImagePhotoActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("BIG", 111);
			ArrayList<ImgInfo> imgList = new ArrayList<ImgInfo>(
					lastMessage.images.length);
			// Adds one ImgInfo per image name in the same order as the grid, so the passed
			// position indexes the tapped image.
			for (int i = 0; i < lastMessage.images.length; i++) {
				imgList.add(new ImgInfo("1", "2", "3", "4", "5", "6",
						lastMessage.images[i], "7"));
			}
			intent.putParcelableArrayListExtra("imgList", imgList);
			intent.putExtra("title", "享食光图片");
			context.startActivity(intent);

		}
	};

	/**
	 * Marks the first stars icons as selected and the rest as plain, so 3 lights indices 0 to 2.
	 * Zero or a negative value lights none, and anything above five lights all five.
	 */
	private void showStars(ViewHolder holder, int stars) {
		for (int i = 0; i < holder.ivStars.length; i++) {
			if (i < stars) {
				holder.ivStars[i]
						.setImageResource(R.drawable.ic_grade_selected);
			} else {
				holder.ivStars[i].setImageResource(R.drawable.ic_grade);
			}
		}
	}

	/**
	 * Caches a row's child views. ivStars has exactly five slots, matching iv_star_1 to iv_star_5.
	 */
	public class ViewHolder {
		public ImageView rivAvatar;
		public TextView tvNickName;
		public ImageView[] ivStars = new ImageView[5];
		public TextView tvTime;
		public TextView tvContent;
		public ImageGrid igImages;
		public TextView tvMerchant;
		public TextView tvDistance;
		public TextView tvLike;
		public TextView tvComment;
		public TextView tvDelete;
	}

	/**
	 * Shows a custom confirmation dialog for deleting item. It cannot be dismissed by back or an
	 * outside tap, only by its two buttons.
	 */
	public void showDialog(final EnjoyTime item) {
		final Dialog dialog = new AlertDialog.Builder(context).create();
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dg_login_message, null);
		TextView tv_message = (TextView) ll.findViewById(R.id.tv_message);
		tv_message.setText(context.getResources().getString(
				R.string.confirm_delete));
		dialog.setCancelable(false);
		// The content view is set after show because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(ll);
		Button btn_confirm = (Button) ll.findViewById(R.id.btn_dg_confirm);
		btn_confirm.setText(R.string.confirm);
		Button btn_cancel = (Button) ll.findViewById(R.id.btn_dg_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts, so the row disappears later and
				// only if the server accepts the delete.
				dialog.dismiss();
				deleteEnjoy(item);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts the post's enjoyTimeId as deleteUuid. A parsed response with repCode "000000" removes
	 * the item and refreshes the list; an empty body, any other code or a failure leaves the list
	 * untouched and tells the user nothing.
	 */
	final void deleteEnjoy(final EnjoyTime enjoyTime) {

		String url = "http://www.service-host.example/XSG/mobi/XiangShiGuangService/deleteMessage.mobi";
		AbRequestParams params = new AbRequestParams();
		params.put("deleteUuid", enjoyTime.enjoyTimeId);
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				if (!TextUtils.isEmpty(content)) {
					Gson gson = new Gson();
					BaseResponse response = gson.fromJson(content,
							BaseResponse.class);
					if (response != null
							&& TextUtils.equals("000000", response.repCode)) {
						EnjoyTimeAdapter.this.remove(enjoyTime);
						EnjoyTimeAdapter.this.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}
		});
	}
}
