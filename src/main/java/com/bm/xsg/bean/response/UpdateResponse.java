/*
 * Server answer whose data field holds the list of UpdateBean entries.
 */
package com.bm.xsg.bean.response;

import com.bm.xsg.bean.UpdateBean;

import java.util.List;

public class UpdateResponse extends BaseResponse {
	public List<UpdateBean> data;

	public List<UpdateBean> getData() {
		return data;
	}
}
