/*
 * Thin HttpURLConnection wrappers for plain GETs: download a body to a file while hashing it, read
 * a body into a buffer as UTF-8, or send a request and drop the body. getInputStream returns null
 * on a bad URL or an I/O error, and both reading helpers check for that before reading.
 */
package com.yi.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class HttpHelp {
	/**
	 * On a true return, md5 holds the digest of the downloaded bytes; WriteFile closes the stream
	 * either way.
	 */
	public static boolean downLoad(String address,String dstfile,MessageDigest md5){
		InputStream ins = getInputStream(address);
		if(null!=ins){
			return FileHelp.WriteFile(ins, dstfile,md5);
		}
		return false;
	}
	
	public static InputStream getInputStream(String address){
		InputStream rst = null;
		try {
			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			rst = conn.getInputStream();
			return rst;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * Returns a status string: "ok", "getInputStream error" when no stream opened, or "catch
	 * exception" when reading or decoding failed. sbresp is appended only after the full read and
	 * decode succeed, so on failure it is left unchanged.
	 */
	public static String getHttpResponse(String address,StringBuffer sbresp){
		InputStream ins = getInputStream(address);
		if(null==ins){
			return "getInputStream error";
		}
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		int bufsize = 8192;
		byte[] buff = new byte[bufsize];
		int len = -1;
		try {
			while(-1!=(len=ins.read(buff))){
				bas.write(buff, 0, len);
			}
			sbresp.append(new String(bas.toByteArray(),"utf-8"));
			ins.close();
			bas.close();
			return "ok";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}
		return "catch exception";
	}
	
	/**
	 * Opening the input stream is what sends the GET. The response body is never read; the
	 * stream is closed at once.
	 */
	public static void setRequest(String address){
		// The full URL, query included, is printed to standard output before it is sent.
		System.out.println(address);
		try {
			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.getInputStream().close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
