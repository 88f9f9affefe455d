/*
 * List adapter for buyer comments. Each row shows the avatar, nickname, relative publish time,
 * decoded content, a 0–5 star rating and an optional image grid. The grid gets its own
 * AllGridViewAdapter tagged with the row position, so tapping an image opens ImagePhotoActivity
 * with all of that comment's images and the tapped index. Tapping the avatar goes to login when
 * nobody is logged in, otherwise to the commenter's profile unless it is the current user.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.R;
import com.bm.xsg.activity.ImagePhotoActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.bean.BuyerComment;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.ImageUtil;
import com.bm.xsg.utils.Tools;
import com.bm.xsg.view.AllGridView;
import com.bm.xsg.view.RoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 消费者评论适配器类
 *
 */
public class CommentAdapter extends BaseListAdapter<BuyerComment>{

	private static final String TAG = "CommentAdapter";
	
	public CommentAdapter(Context context) {
		super(context);
	}
	public CommentAdapter(Context context, Collection<BuyerComment> datas) {
		super(context, datas);
	}
	
	public class VieHolder {
		public RoundedImageView riv_comment_head;
		public RelativeLayout rlHeight;
		public LinearLayout llHeight;
		
		public TextView tv_nickname_comment,tv_time_comment,tv_contentcomment;
		public AllGridView m_imaeview;
		/**
		 * Five fixed star slots, filled in by showStars.
		 */
		public ImageView[] ivStars = new ImageView[5];
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		VieHolder holder;
		if(view == null){
			holder = new VieHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_comment_two,
					null);
			holder.riv_comment_head = (RoundedImageView) view
					.findViewById(R.id.riv_comment_head);
			holder.rlHeight = (RelativeLayout)view.findViewById(R.id.rl_adapter_height);
			holder.llHeight = (LinearLayout)view.findViewById(R.id.ll_adapter_height);
			
			holder.tv_nickname_comment = (TextView) view
					.findViewById(R.id.tv_nickname_comment);
			holder.tv_time_comment = (TextView) view
					.findViewById(R.id.tv_time_comment);
			holder.tv_contentcomment = (TextView) view
					.findViewById(R.id.tv_contentcomment);
			holder.m_imaeview = (AllGridView) view.findViewById(R.id.m_imaeview);
			holder.ivStars[0] = (ImageView) view.findViewById(R.id.iv_star_1);
			holder.ivStars[1] = (ImageView) view.findViewById(R.id.iv_star_2);
			holder.ivStars[2] = (ImageView) view.findViewById(R.id.iv_star_3);
			holder.ivStars[3] = (ImageView) view.findViewById(R.id.iv_star_4);
			holder.ivStars[4] = (ImageView) view.findViewById(R.id.iv_star_5);
			view.setTag(holder);
		}else {
			holder = (VieHolder) view.getTag();
		}
		
		final BuyerComment item = getItem(position);
		ImageLoader.getInstance().displayImage("http://www.app-server.example/XSG/XSG_IMG/" + item.userImg, holder.riv_comment_head,
				ImageUtil.getFangLogo());
		holder.tv_nickname_comment.setText(item.nickName);
		holder.tv_time_comment.setText(DateUtil.getPublishTime(context, item.publishTime));
	
		String str = Tools.T_String.unicode2string(item.content);
		holder.tv_contentcomment.setText(str);
		
		// starLevel is a string; a non-numeric value makes parseInt throw during binding.
		showStars(holder, Integer.parseInt(item.starLevel));
		
		// Visibility is set in both branches because recycled rows may still show a previous
		// comment's grid.
		if(getItem(position).imgUrl == null || getItem(position).imgUrl.length == 0) {
			holder.m_imaeview.setVisibility(View.GONE);
		} else {

			Collection<ImgInfo> img = Arrays.asList(getItem(position).imgUrl);
			
			// A fresh grid adapter per bind; setting parent to the row position lets itemClick
			// find the owning comment.
			AllGridViewAdapter adapter = new AllGridViewAdapter(context, img);
			adapter.parent = position;
			holder.m_imaeview.setAdapter(adapter);
			holder.m_imaeview.setOnItemClickListener(itemClick);
			
			holder.m_imaeview.setVisibility(View.VISIBLE);
		}
		
		holder.riv_comment_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BMApplication application = (BMApplication)context.getApplicationContext();
				UserInfo loginUser = BMApplication.getUserInfo();
				if(loginUser == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else if(!TextUtils.equals(loginUser.uuid, item.custUuid)){
					Intent intent = new Intent(context, UserInfoActivity.class);
					intent.putExtra("user_id", item.custUuid);
					context.startActivity(intent);
				}
				
			}
		});
		
		return view;
		
	}
	
	/**
	 * Example n = 3: slots 0–2 get the selected icon and 3–4 the plain one; n ≥ 5 fills all, n ≤ 0
	 * none.
	 */
	private void showStars(VieHolder holder, int n) {
		for(int i=0;i<holder.ivStars.length;i++) {
			if(i<n) {
				holder.ivStars[i].setImageResource(R.drawable.ic_grade_selected);
			} else {
				holder.ivStars[i].setImageResource(R.drawable.ic_grade);
			}
		}
	}
	
	
	
	//点击图片一列查看大图
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			
			// The cell's tag is the IMGViewHolder set by AllGridViewAdapter, whose parentPostion
			// names the comment row.
			AllGridViewAdapter.IMGViewHolder holder = (AllGridViewAdapter.IMGViewHolder) v.getTag(); 
			
			Intent intent=new Intent(context, ImagePhotoActivity.class);
			intent.putExtra("title", "评论图片");
			// Index of the tapped image within that comment's image list.
			intent.putExtra("position", position);
			Collection<ImgInfo> imageThumbUrls = Arrays.asList(getItem(holder.parentPostion).imgUrl);
			// The images are copied into an ArrayList because putParcelableArrayListExtra takes
			// that type.
			intent.putParcelableArrayListExtra("imgList", new ArrayList<ImgInfo>(imageThumbUrls));
			
			context.startActivity(intent);
		}

	};
}
