/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex, or null if any exception
 * occurs.
 */
package com.bm.xsg.weixin;

import java.security.MessageDigest;

public class MD5 {    
	 /**
	  * The private constructor keeps this a static-only helper.
	  */
	 private  MD5(){}
	
    public static final String getMessageDigest(byte[] buffer) {    
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',    
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };    
        
        String s = null;
            try {    
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");    
                mdTemp.update(buffer);    
                byte[] md = mdTemp.digest();    
                int j = md.length;    
                char str[] = new char[j * 2];    
                int k = 0;    
                for (int i = 0; i < j; i++) {    
                    byte byte0 = md[i];    
                    // The byte is sign-extended before the shift, so the & 0xf matters: for 0xAB
                    // (-85) this gives 'a' and the next line 'b', and a 16-byte digest becomes 32
                    // chars.
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];    
                    str[k++] = hexDigits[byte0 & 0xf];    
                }    
                s = new String(str);    
            } catch (Exception e) {    
            }  
            return s;
    }
    
}
