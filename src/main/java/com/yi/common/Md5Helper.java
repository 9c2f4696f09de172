/*
 * MD5 helpers that get a digest instance, feed it a string as UTF-8 bytes, and render the result
 * as lowercase hex.
 */
package com.yi.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Helper {
	/**
	 * Returns null if the MD5 algorithm is unavailable.
	 */
	public static MessageDigest getMd5Ins(){
		MessageDigest rst = null;
		try {
			rst = MessageDigest.getInstance("MD5");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return rst;
	}
	
	public static String byteArrToHexString(byte[] b){
		StringBuffer sb = new StringBuffer();
		for(int i=0,len=b.length;i<len;++i){
			// The 0xFF mask makes negative bytes positive, so each byte becomes exactly two hex
			// digits: (byte)-1 gives "ff" and 10 gives "0a".
			sb.append(String.format("%02x",b[i]&0xFF));
		}
		return sb.toString();
	}
	
	public static void updateString(MessageDigest md5ins,String s){
		byte[] buff = s.getBytes(Charset.forName("UTF-8"));
		md5ins.update(buff,0,buff.length);
	}
}
