/*
 * Hashes a string with MD5, encoded with a named or default charset, and returns the digest as
 * lowercase hex.
 */
package com.bm.xsg.weixin;

import java.security.MessageDigest;

public class MD5Util {

	private final static String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String byteToHexString(byte bByte) {
		// Adding 256 maps a negative byte into 0..255: -85 becomes 171, which splits into 10 and
		// 11 and yields "ab".
		int iRet = bByte;
		if (iRet < 0) {
			iRet += 256;
		}
		int iD1 = iRet / 16;
		int iD2 = iRet % 16;
		return hexDigits[iD1] + hexDigits[iD2];
	}

	private static String byteArrayToHexString(byte[] bByte) {
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bByte.length; i++) {
			sBuffer.append(byteToHexString(bByte[i]));
		}
		return sBuffer.toString();
	}

	public static String MD5Encode(String origin, String charsetname) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			// A null or empty charset name falls back to the platform default encoding.
			if (charsetname == null || "".equals(charsetname))
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes(charsetname)));
		} catch (Exception exception) {
		}
		// If the digest or encoding step throws, for example on an unknown charset name, the
		// result is the unhashed copy of origin made first.
		return resultString;
	}



}
