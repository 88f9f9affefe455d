/*
 * Posts a request for one page of comments for a merchant and hands the reply to
 * CommentListListener, which reports through RequestCallback.
 */
package com.bm.xsg.bean.request;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.bm.xsg.bean.BuyerComment;

public class CommentListRequest {
	/**
	 * Log tag that CommentListListener uses when it logs the raw body.
	 */
	static final String TAG = EnjoyTimeRequest.class.getSimpleName();
	
	final RequestCallback callback;
	private final AbHttpUtil httpUtil;
	public CommentListRequest(Context context,RequestCallback callback){
		this.callback = callback;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	/**
	 * page and rows are sent as decimal strings, so page 2 with rows 10 becomes "2" and "10";
	 * isLoadMore is not sent and is handed back to success unchanged.
	 */
	public void getDishList(int page,int rows,String MerUuid,boolean isLoadMore){
		AbRequestParams params = new AbRequestParams();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		params.put("merUuid", MerUuid);
		httpUtil.post("http://www.api.example/XSG/mobi/XSGService/getCommentlist.mobi",params,new CommentListListener(this,isLoadMore));
	}

	public interface RequestCallback{
		void failure(String msg);
		void complete();
		void success(int total,BuyerComment[] items,boolean isLoadMore);
	}
}
