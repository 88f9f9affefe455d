/*
 * Public string fields holding app id, nonce, signature, result code and prepay id.
 */
package com.bm.xsg.weixin;

public class BaseBean {


	public String appid;
	public String mch_id;
	public String nonce_str;
	public String sign;
	public String result_code;
	public String prepay_id;
	public String trade_type;


}
