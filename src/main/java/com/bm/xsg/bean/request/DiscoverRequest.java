/*
 * Builds and posts a paged discover query for the city currently selected in LocationUtil,
 * optionally narrowed to a type, and passes the reply to DiscoverListener.
 */
package com.bm.xsg.bean.request;

import android.content.Context;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.bm.xsg.bean.DiscoverPage;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.utils.LocationUtil;

public class DiscoverRequest{
	private final AbHttpUtil httpUtil;
	final RequestCallback callback;
	private final Context context;

	public DiscoverRequest(Context context, RequestCallback callback) {
		this.callback = callback;
		this.httpUtil = AbHttpUtil.getInstance(context);
		this.context = context;
	}

	public void execute(final int page, final int pageSize, String type,
			boolean isLoadMore) {
		AbRequestParams params = new AbRequestParams();
		// info is used without a null check, so getSelectInfo must return a location here;
		// info.city is read right away.
		LocationInfo info = LocationUtil.getInstance(context).getSelectInfo();
		// page 1 with pageSize 20 is sent as "1" and "20".
		params.put("page", Integer.toString(page));
		params.put("rows", Integer.toString(pageSize));
		params.put("city", info.city);
		params.put("cityType", "1");
		// A null or empty type leaves out contypeUuid entirely instead of sending an empty value.
		if (!TextUtils.isEmpty(type)) {
			params.put("contypeUuid", type);
		}
		httpUtil.post("http://www.api.example/XSG/mobi/ConsultationService/queryConsulInfoFirstPage.mobi", params,
				new DiscoverListener(this, isLoadMore));
	}

	public interface RequestCallback {
		void failure(String msg);

		void noData();

		void success(DiscoverPage response, boolean isLoadMore);

		void complete();
	}

}
