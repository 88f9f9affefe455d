/*
 * Renders a mixed list of EnjoyTime posts and Reply comments in one row layout that holds both
 * sections, showing one section and hiding the other for each item. getView inflates or reuses the
 * row and its ViewHolder, picks bindEnjoyTime or bindComment by the item's runtime type, and then
 * re-tags the clickable views with the current message under MSG_KEY. The shared onClickListener
 * reads that tag and dispatches to one of the two handleClick overloads. The like button posts a
 * toggle request and, on a success code, updates the in-memory message before the list is
 * refreshed. The userInfo field is shared state: the like handler and handleClick(EnjoyTime)
 * re-read it from BMApplication, while bindComment and handleClick(Reply) use whatever value it
 * last held.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BMApplication;
import com.bm.xsg.R;
import com.bm.xsg.activity.ImagePhotoActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.MerchantDetailActivity;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.bean.AbstractMessage;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.listener.ComPlexNaviListener;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.ImageUtil;
import com.bm.xsg.utils.Tools;
import com.bm.xsg.view.ImageGrid;
import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComplexMessageAdapter extends BaseListAdapter<AbstractMessage>{
	/**
	 * Receives reply requests from the reply button; when null, tapping reply does nothing.
	 */
	private ReplyListener listener;
	/**
	 * Logged-in user cached at construction and refreshed only on some clicks; null means nobody
	 * is logged in.
	 */
	UserInfo userInfo;
	/**
	 * The two heart drawables are shared by every row, so their bounds are set once in the
	 * constructor.
	 */
	Drawable heartNormal;
	Drawable heartSelected;
	
	public ComplexMessageAdapter(Context context,Collection<AbstractMessage> datas,ReplyListener listener){
		super(context ,datas);
		this.listener = listener;
		userInfo = BMApplication.getUserInfo();
		// setCompoundDrawables draws a drawable with the bounds it already has, so both hearts get
		// a heart_size square here; without bounds they would not show.
		int heartSize = context.getResources().getDimensionPixelSize(R.dimen.heart_size);
		Rect rect = new Rect(0,0,heartSize,heartSize);
		heartNormal = context.getResources().getDrawable(R.drawable.ic_heart_orange);
		heartNormal.setBounds(rect);
		heartSelected = context.getResources().getDrawable(R.drawable.ic_heart_orange_selected);
		heartSelected.setBounds(rect);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated; recycled rows reuse the cached
		// holder.
		if(convertView == null){
			Resources res = context.getResources();
			int elementMargin = res.getDimensionPixelSize(R.dimen.element_margin_5);
			int imageSize = res.getDimensionPixelSize(R.dimen.image_size);
			convertView = View.inflate(context, R.layout.item_complex_message, null);
			holder = new ViewHolder();
			//享实光布局
			holder.enjoyTimeLayout = (LinearLayout)convertView.findViewById(R.id.ll_enjoy_time);
			// Both sections contain views with the same ids (riv_avatar, tv_nickname, tv_time), so
			// each lookup is scoped to its section's layout to get the right instance.
			holder.rivAvatar = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.riv_avatar);
			holder.tvNickName = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_nickname);
			holder.tvMerchant = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_merchant);
			holder.tvContent = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_content);
			holder.ivStars[0] = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.iv_star_1);
			holder.ivStars[1] = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.iv_star_2);
			holder.ivStars[2] = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.iv_star_3);
			holder.ivStars[3] = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.iv_star_4);
			holder.ivStars[4] = (ImageView)holder.enjoyTimeLayout.findViewById(R.id.iv_star_5);
			holder.tvTime = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_time);
			holder.tvDistance = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_distance);
			holder.tvLikeAmount = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_like_amonut);
			holder.tvCommentAmount = (TextView)holder.enjoyTimeLayout.findViewById(R.id.tv_comment_amonut);
			holder.igImages = (ImageGrid)holder.enjoyTimeLayout.findViewById(R.id.ig_images);
			holder.igImages.setImageSize(imageSize);
			holder.igImages.setImageMargin(elementMargin);
			//评论布局
			holder.commentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_comment);
			holder.commentRivAvatar = (ImageView)holder.commentLayout.findViewById(R.id.riv_avatar);
			holder.commentTvNickName = (TextView)holder.commentLayout.findViewById(R.id.tv_nickname);
			holder.commentTvTime = (TextView)holder.commentLayout.findViewById(R.id.tv_time);
			holder.commentTvContent = (TextView)holder.commentLayout.findViewById(R.id.tv_comment);
			holder.commentTvReply = (TextView)holder.commentLayout.findViewById(R.id.tv_reply);

			holder.replyInfoLayout = (LinearLayout)convertView.findViewById(R.id.ll_reply_info);
			holder.tvMsgType = (TextView)convertView.findViewById(R.id.tv_msg_type);
			holder.tvOtherOne = (TextView)convertView.findViewById(R.id.tv_other_one);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The holder's message is replaced on every bind, so a recycled row always refers to the
		// item now shown.
		holder.message = getItem(position);
		// Any message that is not an EnjoyTime is treated as a Reply, and bindComment casts it.
		if(holder.message instanceof EnjoyTime){
			holder.enjoyTimeLayout.setVisibility(View.VISIBLE);
			holder.commentLayout.setVisibility(View.GONE);
			
			bindEnjoyTime(holder);
		}else{
			holder.enjoyTimeLayout.setVisibility(View.GONE);
			holder.commentLayout.setVisibility(View.VISIBLE);
			
			bindComment(holder);
		}
		// Listeners and tags are reset on every bind, so a tap on a recycled row acts on the
		// current message rather than the one shown before.
		setOnClickListener(holder);
		return convertView;
	}
	
	public class ViewHolder{
		public LinearLayout enjoyTimeLayout;
		public ImageView rivAvatar;
		public TextView tvNickName;
		public TextView tvMerchant;
		public TextView tvContent;
		/**
		 * Five star slots; index 0 is the first star.
		 */
		public ImageView[] ivStars = new ImageView[5];
		public TextView tvTime;
		public TextView tvDistance;
		public TextView tvLikeAmount;
		public TextView tvCommentAmount;
		public ImageGrid igImages;
		
		public RelativeLayout commentLayout;
		public ImageView commentRivAvatar;
		public TextView commentTvNickName;
		public TextView commentTvTime;
		public TextView commentTvContent;
		public TextView commentTvReply;  //回复
		
		public LinearLayout replyInfoLayout;
		public TextView tvMsgType;
		public TextView tvOtherOne;
		
		public AbstractMessage message;
	}
	
	/**
	 * Key used to tag views with their message, kept separate from the ViewHolder that the row
	 * stores with the plain setTag.
	 */
	private static final int MSG_KEY = 0x10000001;
	/**
	 * Attaches the same listener to views in both sections, whichever section is visible, and tags
	 * each with the current message.
	 */
	private void setOnClickListener(ViewHolder holder){
		holder.rivAvatar.setOnClickListener(onClickListener);
		holder.tvMerchant.setOnClickListener(onClickListener);
		holder.tvDistance.setOnClickListener(onClickListener);
		holder.commentRivAvatar.setOnClickListener(onClickListener);
		holder.commentTvReply.setOnClickListener(onClickListener);
		holder.rivAvatar.setTag(MSG_KEY, holder.message);
		holder.tvMerchant.setTag(MSG_KEY, holder.message);
		holder.tvDistance.setTag(MSG_KEY, holder.message);
		holder.commentRivAvatar.setTag(MSG_KEY, holder.message);
		holder.commentTvReply.setTag(MSG_KEY, holder.message);
	}
	
	private void bindEnjoyTime(final ViewHolder holder){
		final EnjoyTime message = (EnjoyTime)holder.message;
		if(!TextUtils.isEmpty(message.avatarUrl)){
			ImageLoader.getInstance().displayImage("http://www.dining-app.example/XSG/XSG_IMG/" + message.avatarUrl, holder.rivAvatar, ImageUtil.getCirleError());
		}else{
			// With no avatar URL the loader is still called with null rather than the view being
			// left as it was.
			ImageLoader.getInstance().displayImage(null, holder.rivAvatar, ImageUtil.getCirleError());
		}
		if(TextUtils.isEmpty(message.nickName)){
			holder.tvNickName.setText("匿名");
		}else{
			holder.tvNickName.setText(message.nickName);
		}
		holder.tvMerchant.setText(Html.fromHtml(String.format("<u>%s</u>", message.merchantName)));
		// Content is decoded with unicode2string before display; comments use the same step.
		String contentStr = Tools.T_String.unicode2string(message.content);
		holder.tvContent.setText(contentStr);
		// Fills stars up to the rating: for example, stars = 3 marks indices 0 to 2 as selected
		// and 3 to 4 as plain; 0 or less leaves all five plain.
		for(int i=0;i<holder.ivStars.length;i++){
			if(i<message.stars){
				holder.ivStars[i].setImageResource(R.drawable.ic_grade_selected);
			}else{
				holder.ivStars[i].setImageResource(R.drawable.ic_grade);
			}
		}
		holder.tvTime.setText(DateUtil.getPublishTime(context ,message.createTime));
		// Shows two decimals with a KM suffix; for example, 1.2345 becomes "1.23KM".
		holder.tvDistance.setText(String.format("%.2fKM", Double.valueOf(message.distance)));
		holder.tvLikeAmount.setText(message.likeAmount);
		holder.tvCommentAmount.setText(message.commentAmount);
		if (message.images != null && message.images.length > 0)
		{
			// Indexes the returned list once per image, so the grid must return at least
			// images.length views.
			List<ImageView> imgViewList = holder.igImages.obtainImageViews(message.images.length, 3);
			for (int i = 0; i < message.images.length; i++) {
				ImageLoader.getInstance().displayImage("http://www.dining-app.example/XSG/XSG_IMG/" + message.images[i], imgViewList.get(i), ImageUtil.getErrorSmall());
			}
			// The grid carries the message so onImageItemClickListener can find the images; the
			// else branch clears the tag and listener so a recycled grid does not open an older
			// post's images.
			holder.igImages.setTag(message);
			holder.igImages.setOnImageItemClickListener(onImageItemClickListener);
		}
		else
		{
			holder.igImages.obtainImageViews(0, 0);
			holder.igImages.setTag(null);
			holder.igImages.setOnImageItemClickListener(null);
		}
		
		// 处理点赞
		if (!TextUtils.isEmpty(message.collectionUuid))
		{
			holder.tvLikeAmount.setCompoundDrawables(heartSelected, null, null, null);
		}
		else
		{
			holder.tvLikeAmount.setCompoundDrawables(heartNormal, null, null, null);
		}
		
		// A new listener is created on each bind so it captures this row's message and holder.
		holder.tvLikeAmount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Reads the user again at click time; if nobody is logged in, the login screen
				// opens and no request is sent.
				userInfo = BMApplication.getUserInfo();
				if (userInfo == null)
				{
					Intent intent = new Intent(context , LoginActivity.class);
					context.startActivity(intent);
					return;
				}
				
				// Chosen from the current state: "1" asks to like, "0" asks to unlike.
				final String type = TextUtils.isEmpty(message.collectionUuid) ? "1" : "0";
				
				AbRequestParams params = new AbRequestParams();
				params.put("type", type);
				params.put("objectUuid", message.enjoyTimeId);
				params.put("interUuid", userInfo.uuid);
				AbHttpUtil.getInstance(context).post("http://www.dining-app.example/XSG/mobi/DiningService/saveCollection.mobi",
						params, new AbStringHttpResponseListener() {
							@Override
							public void onStart()
							{}

							@Override
							public void onFinish()
							{
								// Runs after the request ends, so the whole list is re-bound from
								// the message data.
								notifyDataSetChanged();
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error)
							{

							}

							@Override
							public void onSuccess(int statusCode, String content)
							{
								if (!TextUtils.isEmpty(content))
								{
									Gson gson = new Gson();
									BaseResponse response = gson.fromJson(content,
											BaseResponse.class);
									// Only the "000000" code counts as success; any other response
									// leaves the message unchanged.
									if(response != null && TextUtils.equals("000000",response.repCode))
									{
										if ("0".equals(type))
										{
											// Unlike: clears the marker and lowers the count, for
											// example "5" to "4"; likeAmount must hold an integer
											// string or parseInt throws.
											message.collectionUuid = null;
											message.likeAmount = Integer.toString(Integer
													.parseInt(message.likeAmount) - 1);
											holder.tvLikeAmount.setCompoundDrawables(
													heartNormal, null, null, null);
										}
										else
										{
											// Like: stores the user's uuid as the marker and
											// raises the count, for example "4" to "5".
											message.collectionUuid = userInfo.uuid;
											message.likeAmount = Integer.toString(Integer
													.parseInt(message.likeAmount) + 1);
											holder.tvLikeAmount.setCompoundDrawables(
													heartSelected, null, null, null);
										}
									}
								}
							}
						});
			}

		});

	}
	
	/**
	 * Binds a Reply into the comment section, including the labels for who wrote it and who it
	 * answers.
	 */
	private void bindComment(ViewHolder holder){
		Reply comment = (Reply)holder.message;
		if(!TextUtils.isEmpty(comment.avatarUrl)){
			ImageLoader.getInstance().displayImage("http://www.dining-app.example/XSG/XSG_IMG/" + comment.avatarUrl, holder.commentRivAvatar, ImageUtil.getCirleError());
		}else{
			ImageLoader.getInstance().displayImage(null, holder.commentRivAvatar, ImageUtil.getCirleError());
		}
		String contentStr = Tools.T_String.unicode2string(comment.content);
		holder.commentTvContent.setText(contentStr);
		holder.commentTvTime.setText(DateUtil.getPublishTime(context ,comment.createTime));
		// A messageType of 1 gets the comment_who label and any other value gets reply_who; both
		// branches show the info layout and fill the names the same way, with "匿名" for empty
		// names.
		if(comment.messageType == 1 )
		{
			holder.replyInfoLayout.setVisibility(View.VISIBLE);
			holder.tvMsgType.setText(R.string.comment_who);

			if (TextUtils.isEmpty(comment.fbr))
			{
				holder.commentTvNickName.setText("匿名");
			}
			else
			{
				holder.commentTvNickName.setText(comment.fbr);
			}
			if (TextUtils.isEmpty(comment.plr))
			{
				holder.tvOtherOne.setText("匿名");
			}
			else
			{
				holder.tvOtherOne.setText(comment.plr);
			}
		}
		else
		{
			holder.replyInfoLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(comment.fbr))
			{
				holder.commentTvNickName.setText("匿名");
			}
			else
			{
				holder.commentTvNickName.setText(comment.fbr);
			}
			holder.tvMsgType.setText(R.string.reply_who);
			if (TextUtils.isEmpty(comment.plr))
			{
				holder.tvOtherOne.setText("匿名");
			}
			else
			{
				holder.tvOtherOne.setText(comment.plr);
			}
		}
		// The reply button shows only when a user is logged in and the comment's author is someone
		// else; it uses the cached userInfo without re-reading it.
		if(userInfo != null && !TextUtils.equals(userInfo.uuid, comment.fbrUuid)){
			holder.commentTvReply.setVisibility(View.VISIBLE);
		}else{
			holder.commentTvReply.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared by all rows; it reads the MSG_KEY tag to tell which message a tap belongs to and
	 * picks the overload by the message's type.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener( ){
		@Override
		public void onClick(View v) {
			AbstractMessage message = (AbstractMessage)v.getTag(MSG_KEY);
			if(message instanceof EnjoyTime){
				handleClick(v.getId() , (EnjoyTime)message);
			}else{
				handleClick(v.getId(), (Reply)message);
			}
		}
	};
	
	/**
	 * Opens ImagePhotoActivity at the tapped index with every image of the post, using the message
	 * stored on the grid.
	 */
	private ImageGrid.OnImageItemClickListener onImageItemClickListener = new ImageGrid.OnImageItemClickListener()
	{
		@Override
		public void onImageItemClick(final ImageGrid grid, int index)
		{
			final EnjoyTime message = (EnjoyTime)grid.getTag();
			// Returns when the grid's tag was cleared because the row has no images.
			if (message == null || message.images == null || message.images.length <= 0)
				return;
			
			Intent intent = new Intent(context, ImagePhotoActivity.class);
			intent.putExtra("position", index);
			ArrayList<ImgInfo> infos = new ArrayList<ImgInfo>(message.images.length);
			for (int i = 0; i < message.images.length; i++)
			{
				// Each image name goes in the seventh constructor argument; the other arguments
				// are fixed literals.
				ImgInfo info = new ImgInfo("1", "2", "3", "4", "5", "6", message.images[i], "7");
				infos.add(info);
			}
			intent.putParcelableArrayListExtra("imgList", infos);
			intent.putExtra("title", "享食光图片");
			context.startActivity(intent);
		}
	};
	
	/**
	 * Handles taps in the post section; it refreshes userInfo first so the own-post check uses the
	 * current login.
	 */
	private void handleClick(int id ,final EnjoyTime message){
		userInfo = BMApplication.getUserInfo();
		switch(id){
		case R.id.riv_avatar:
		case R.id.tv_nickname:
			// Opens the author's profile unless viewers tap their own post; a viewer who is not
			// logged in always gets the profile.
			if(userInfo == null || !TextUtils.equals(userInfo.uuid, message.userId)){
				Intent intent = new Intent (context , UserInfoActivity.class);
				intent.putExtra("user_id", message.userId);
				context.startActivity(intent);
			}
			break;
		case R.id.tv_merchant:
			Intent intent = new Intent(context , MerchantDetailActivity.class);
			intent.putExtra("merchentId", message.merchantId);
			context.startActivity(intent);
			break;
		// The hosting context must implement ComPlexNaviListener, or this cast throws
		// ClassCastException.
		case R.id.tv_distance:
			((ComPlexNaviListener)context).naviAdapter(message);
		default:
			break;
		}
		
	}
	
	/**
	 * Shows a confirm dialog with the message from string resource msgId; confirm asks the host to
	 * navigate to the post and closes it, and cancel only closes it.
	 */
	public void showNaviDialog(int msgId , final EnjoyTime message){
		final Dialog dialog = new AlertDialog.Builder(context).create();  
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dg_login_message, null);
		TextView tvMsg = (TextView)layout.findViewById(R.id.tv_message);
		tvMsg.setText(msgId);
		dialog.show();
		// The custom layout is put on the window after show(), once the dialog has built its own
		// content, so it replaces that content.
		dialog.getWindow().setContentView(layout);
		Button btnConfirm = (Button)layout.findViewById(R.id.btn_dg_confirm);
		Button btnCancel = (Button)layout.findViewById(R.id.btn_dg_cancel);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				((ComPlexNaviListener)context).naviAdapter(message);
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
	}
	
	/**
	 * Handles taps in the comment section using the cached userInfo, which is not refreshed here.
	 */
	private void handleClick(int id , final Reply reply){
		switch(id){
		case R.id.riv_avatar:
			// Opens the comment author's profile unless the viewer wrote it.
			if(userInfo == null || !TextUtils.equals(userInfo.uuid, reply.fbrUuid)){
				Intent intent = new Intent (context , UserInfoActivity.class);
				intent.putExtra("user_id", reply.fbrUuid);
				context.startActivity(intent);
			}
			break;
		case R.id.tv_reply:
			// Uses the same condition that controls the reply button's visibility, and also
			// requires a listener.
			if(userInfo != null && !TextUtils.equals(userInfo.uuid, reply.fbrUuid) && listener != null){
				listener.reply(reply.fbrUuid, reply.fbr);
			}
		default:
			break;
		}
	}
	
	public ReplyListener getListener() {
		return listener;
	}

	/**
	 * handleClick reads this field when a tap happens, so a new listener takes effect on the next
	 * reply tap.
	 */
	public void setListener(ReplyListener listener) {
		this.listener = listener;
	}

	/**评论回复监听器*/
	public interface ReplyListener{
		/**
		 * Receives the author's uuid and raw display name, which may be empty, since the "匿名"
		 * fallback is used only for display.
		 */
		public void reply(String replyId, String otherName);
	}
	
}
