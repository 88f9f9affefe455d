/*
 * Wraps one BaseBean in a field named retMap, the same name as the class.
 */
package com.bm.xsg.bean;

import com.bm.xsg.weixin.BaseBean;

public class retMap {
	private BaseBean retMap;

	public BaseBean getRetMap() {
		return retMap;
	}

	public void setRetMap(BaseBean retMap) {
		this.retMap = retMap;
	}
}
