/*
 * Callback that hands one EnjoyTime to whoever implements naviAdapter.
 */
package com.bm.xsg.listener;

import com.bm.xsg.bean.EnjoyTime;

public interface ComPlexNaviListener {
	void naviAdapter(EnjoyTime enjoyTime);
}
