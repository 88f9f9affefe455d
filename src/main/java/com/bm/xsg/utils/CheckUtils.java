/*
 * Format checks for sign-up input. Each rejects null or empty text first, then requires the whole
 * string to match its pattern.
 */
package com.bm.xsg.utils;

import android.text.TextUtils;

/** 输入校验 */
public class CheckUtils {
	/** 11位手机号, 1开头 */
	public static boolean checkPhoneNumber(String phone) {
		return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
	}

	/** 6-16位字母或数字 */
	public static boolean checkPassword(String password) {
		return !TextUtils.isEmpty(password) && password.matches("[A-Za-z0-9]{6,16}");
	}

	/** 6位数字验证码 */
	public static boolean checkVerification(String code) {
		return !TextUtils.isEmpty(code) && code.matches("\\d{6}");
	}
}
