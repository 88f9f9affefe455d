/*
 * Shows the signed-in user's messages in pages of ROWS. Pulling down reloads page 1, and pulling
 * up appends the next page while the server's total says more remain. MessageRequest does the
 * fetch and calls back success, failure and complete on this activity. The append flag it is given
 * comes back in success to choose between adding and replacing rows. page and total are the shared
 * paging state: page is set when a request starts, total when one succeeds.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.BaseListAdapter;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.Message;
import com.bm.xsg.bean.request.MessageRequest;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.Tools;

import java.util.Arrays;

/** 我的消息: comments on my posts, replies to me and new followers, newest first; a comment or reply opens its post. */
public class MessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, MessageRequest.RequestCallback {
	private static final int ROWS = 15;
	private AbPullToRefreshView pullView;
	private MessageAdapter adapter;
	private MessageRequest request;
	private int page = 1;
	/**
	 * Server-side count of all messages. It is 0 until the first success, so a pull-up before then
	 * reports no more data.
	 */
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的消息");
		addChildView(R.layout.ac_message);
		initialise();
		load(1, false);
	}

	@Override
	public void initialise() {
		pullView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterLoadListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message message = adapter.getItem(position);
				// Only comments and replies have a post to open; any other type does nothing on
				// tap.
				if (message.messageType != Constants.MSG_TYPE_COMMENT && message.messageType != Constants.MSG_TYPE_REPLY) {
					return;
				}
				// The post screen gets flag 1, the post's objectUuid as curuuid, and the current
				// position from LocationUtil as strings.
				LocationInfo info = LocationUtil.getInstance(MessageActivity.this).getInfo();
				Intent intent = new Intent(MessageActivity.this, PostDetailActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("curuuid", message.objectUuid);
				intent.putExtra("lon", String.valueOf(info.longitude));
				intent.putExtra("lat", String.valueOf(info.latitude));
				startActivity(intent);
			}
		});
		request = new MessageRequest(this, this);
	}

	private void load(int page, boolean append) {
		// Recorded before the request runs, so onFooterLoad measures from the page last asked for.
		this.page = page;
		request.execute(page, ROWS, BMApplication.getUserInfo().uuid, append);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		load(1, false);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// More remain while total exceeds the rows up to this page. With total 40, page 2 gives 40
		// > 30 and loads page 3; at page 3, 40 > 45 fails.
		if (total > page * ROWS) {
			load(page + 1, true);
		} else {
			AbToastUtil.showToast(this, R.string.no_more_data);
			// No request runs here, so the footer spinner is stopped directly instead of waiting
			// for complete.
			view.onFooterLoadFinish();
		}
	}

	@Override
	public void complete() {
		// Ends both indicators, whichever one started the load.
		pullView.onHeaderRefreshFinish();
		pullView.onFooterLoadFinish();
	}

	@Override
	public void failure(String msg) {
		// A null message falls back to the generic network error text.
		AbToastUtil.showToast(this, msg == null ? getString(R.string.net_error) : msg);
	}

	@Override
	public void success(int total, Message[] messages, boolean append) {
		this.total = total;
		if (append) {
			adapter.addAll(Arrays.asList(messages));
			adapter.notifyDataSetChanged();
		} else {
			// A non-append result, from the first load or a pull-down, replaces the whole list.
			adapter.refresh(Arrays.asList(messages));
		}
	}

	private class MessageAdapter extends BaseListAdapter<Message> {
		MessageAdapter() {
			super(MessageActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_message, null);
			}
			Message message = getItem(position);
			// Types other than reply and comment get an empty label.
			String type = message.messageType == Constants.MSG_TYPE_REPLY ? "回复了你" : message.messageType == Constants.MSG_TYPE_COMMENT ? "评论了你" : "";
			((TextView) convertView.findViewById(R.id.tv_nickname)).setText(message.nickName);
			((TextView) convertView.findViewById(R.id.tv_msg_type)).setText(type);
			((TextView) convertView.findViewById(R.id.tv_content)).setText(Tools.T_String.unicode2string(message.content));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getPublishTime(context, message.createTime));
			return convertView;
		}
	}
}
