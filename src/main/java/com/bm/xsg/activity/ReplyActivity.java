/*
 * Shows one reply, passed in through the Intent, at the top of the screen. Below it is a paged,
 * pull-to-refresh list of the replies to that reply, loaded through ReplyListRequest, and a box
 * where a logged-in user can post a new reply by HTTP POST. The request field is shared across
 * loads and acts as a one-at-a-time guard. getReplyList sets it, and complete() clears it. page
 * and total decide whether a footer pull fetches another page. The publishing flag blocks a second
 * post while one is still running.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.ReplyAdapter;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.ReplyListRequest;
import com.bm.xsg.bean.request.ReplyListRequest.RequestCallback;
import com.bm.xsg.bean.response.BaseResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.ImageUtil;

import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

public class ReplyActivity extends BaseActivity implements OnClickListener,OnFooterLoadListener,OnHeaderRefreshListener,RequestCallback{

	
	private ReplyAdapter adapter;
	
	private ImageView rivAvatar;
	
	private TextView tvNickName;
	
	private TextView tvComment;
	
	private TextView tvTime;
	
	EditText etReply;
	
	private AbPullToRefreshView pullRefreshView;
	
	private ListView lvReplies;
	
	private Button btnSend;
	
	/**
	 * Comes from the "reply" parcelable extra, and initialise reads its fields straight away, so
	 * the Intent must carry it.
	 */
	private Reply reply;
	
	private ReplyListRequest request;
	
	/**
	 * Read from the "merchentId" extra and only used as a POST parameter when sending a reply.
	 */
	private String merchantId;
	
	/**
	 * The 1-based page most recently requested; getReplyList updates it when a request actually
	 * starts.
	 */
	private int page = 1;
	
	private int rows = 15;
	
	/**
	 * Item count reported by the last successful load; onFooterLoad compares it against page*rows.
	 */
	private int total = 0;
	
	boolean publishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.reply_list);
		addChildView(R.layout.ac_reply);
		initialise();
	}
	
	@Override
	public void initialise() {
		reply =  getIntent().getParcelableExtra("reply");
		merchantId = getIntent().getStringExtra("merchentId");
		etReply=(EditText) findViewById(R.id.et_reply);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		pullRefreshView=(AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		lvReplies=(ListView) findViewById(R.id.lv_replies);
		rivAvatar =   (ImageView) findViewById(R.id.riv_avatar);
		tvNickName=(TextView) findViewById(R.id.tv_nickname);
		tvComment=(TextView) findViewById(R.id.tv_comment);
		tvTime=(TextView) findViewById(R.id.tv_time);
		if(!TextUtils.isEmpty(reply.avatarUrl)){
			ImageLoader.getInstance().displayImage(Constants.getImageUrl(reply.avatarUrl), rivAvatar,ImageUtil.getCirleError());
		}
		tvNickName.setText(reply.nickName);
		tvComment.setText(reply.content);
		tvTime.setText(DateUtil.getPublishTime(this, reply.createTime));
		// The first load asks for page 1 with refresh=false, so success() builds the adapter that
		// later appends rely on.
		getReplyList(page, false);
	}
	
	/**
	 * Only one list request can run at a time. If request is still set, the call only shows a wait
	 * toast and stops both pull spinners, and the page number is left alone. The refresh flag
	 * travels through the request back to success(), where true means append and false means
	 * replace.
	 */
	private void getReplyList(int page,boolean refresh) {
		if (request == null) {
			this.page = page;
			request = new ReplyListRequest(this, this);
			request.execute(page, rows, reply.uuid, 2,refresh);
		} else {
			AbToastUtil.showToast(this, R.string.please_wait);
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// With rows=15 and total=40, page 2 gives 30 < 40, so page 3 is fetched. At page 3, 45 is
		// not less than 40, so only the footer spinner is stopped.
		if(total>page*rows){
			getReplyList(page+1,true);
		}else{
			view.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reloads from page 1 with refresh=false, so the whole adapter is replaced rather than
		// appended to.
		getReplyList(1,false);
	}

	@Override
	public void success(int total, Reply[] replys, boolean refresh,
			String nextPageUrl) {
		this.total = total;
		if(refresh){
			// Appending assumes an adapter already exists from an earlier non-refresh load.
			adapter.addAll(Arrays.asList(replys));
			adapter.notifyDataSetChanged();
		}else{
			adapter = new ReplyAdapter(this, Arrays.asList(replys));
			lvReplies.setAdapter(adapter);
		}
	}

	@Override
	public void failure(String message) {
		AbToastUtil.showToast(this, message);
	}

	@Override
	public void complete() {
		// Both spinners are stopped whichever pull started the load. Clearing request is what lets
		// the next getReplyList call go ahead.
		pullRefreshView.onHeaderRefreshFinish();
		pullRefreshView.onFooterLoadFinish();
		request = null;
	}

	@Override
	public void onClick(View v) {
		// Every click first needs a logged-in user; without one it opens LoginActivity and nothing
		// is sent.
		UserInfo userInfo = BMApplication.getUserInfo();
		if(userInfo==null){
			startActivity(new Intent(this,LoginActivity.class));
		}else{
			// While a post is in flight, further clicks only show a toast.
			if(publishing){
				AbToastUtil.showToast(this, R.string.publishing);
			}else{
				switch (v.getId()) {
				case R.id.btn_send:
					String comment = etReply.getText().toString();
					if(TextUtils.isEmpty(comment)){
						AbToastUtil.showToast(this, R.string.please_input_comment);
					}else{
						AbRequestParams params = new AbRequestParams();
						params.put("custUuid", userInfo.uuid);
						params.put("content", comment);
						params.put("merchentId", merchantId);
						params.put("objectUuid", reply.uuid);
						params.put("messageType", "2");
						AbHttpUtil util = AbHttpUtil.getInstance(this);
						// Set just before posting and reset in onFinish, so a second send is
						// refused until this one ends.
						publishing = true;
						util.post("http://api.dining-app.example/XSG/mobi/XiangShiGuangService/publishCommentsAndReply.mobi", params, new AbStringHttpResponseListener() {
							
							@Override
							public void onStart() {
								
							}
							
							@Override
							public void onFinish() {
								publishing = false;
							}
							
							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								AbToastUtil.showToast(ReplyActivity.this, R.string.publish_failure);
							}
							
							@Override
							public void onSuccess(final int statusCode, final String content) {
								if(!TextUtils.isEmpty(content)){
									Gson gson = new Gson();
									BaseResponse response = gson.fromJson(content, BaseResponse.class);
									if(null!=response){
										// Only a repCode of "000000" counts as success; then the
										// input is cleared. The list shown above is not reloaded
										// here.
										if(TextUtils.equals("000000", response.repCode)){
											AbToastUtil.showToast(ReplyActivity.this, R.string.publish_success);
											etReply.setText("");
										}else{
											AbToastUtil.showToast(ReplyActivity.this, R.string.publish_failure);
										}
										
									}
								}
							}
						});
						
					}
					break;

				default:
					break;
				}
			}
			
		}
	
	}

	/**
	 * Part of RequestCallback; this screen leaves detail results unhandled.
	 */
	@Override
	public void successDetail(EnjoyTime subject) {
		
	}
	

}
