/*
 * Callback that selects a tab by index; FinalUtil.myInfo holds one.
 */
package com.bm.xsg.listener;

public interface OnGoToMyInfo {
	void select(int tab);
}
