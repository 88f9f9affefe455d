/*
 * Receives the ThreeLoginInfo produced when a third-party login finishes.
 */
package com.bm.xsg.listener;

import com.bm.xsg.bean.ThreeLoginInfo;

public interface ThreeLoginListener {
	void loginCallback(ThreeLoginInfo info);
}
