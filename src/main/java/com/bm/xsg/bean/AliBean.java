package com.bm.xsg.bean;

/**
 * @类说明: 支付宝通知结果
 */
public class AliBean {
	/**
	 * Held as the raw string; nothing here converts or checks it.
	 */
	public String resultStatus;

}
