/*
 * Small file helpers that create an empty file, stream bytes into a file while feeding them to a
 * digest, delete a regular file, and read a whole file as UTF-8 text. Failures are printed and
 * reported through the return value, false or an empty string, instead of being thrown.
 */
package com.yi.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHelp {
	/**
	 * Returns the File even if creation failed or the file already existed; createNewFile leaves
	 * an existing file as it is.
	 */
	public static File CreatFile(String path){
		File rst = new File(path);
		try {
			rst.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * Copies ins in 8192-byte chunks and updates md5 with exactly the bytes written, so after a
	 * true return md5.digest() covers the whole content. A null md5 or a failed read ends in the
	 * catch and returns false.
	 */
	public static boolean WriteFile(InputStream ins,String file,MessageDigest md5){
		FileOutputStream outfile = null;
		try {
			outfile = new FileOutputStream(CreatFile(file));
			int bufsize = 8192;
			byte[] buff = new byte[bufsize];
			int len = -1;
			while(-1!=(len=ins.read(buff))){
				outfile.write(buff, 0, len);
				md5.update(buff,0,len);
			}
			ins.close();
			outfile.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ins.close();
				if (null != outfile) outfile.close();
			} catch (IOException e) {
			}
		}
		return false;
	}
	
	public static void delFile(String path){
		File f = new File(path);
		if(f.isFile()&&f.exists()){
			f.delete();
		}
	}

	/**
	 * Any failure returns "", so callers cannot tell an empty file from a missing one.
	 */
	public static String readFileByBytes(String sFileName){
		try {
			int bufsize = 8192;
			byte[] buff = new byte[bufsize];
			int len = -1;
			FileInputStream in = new FileInputStream(sFileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			while(-1!=(len=in.read(buff))){
				out.write(buff, 0, len);
			}
			
			String rst = new String(out.toByteArray(),"utf-8");
			in.close();
			out.close();
			return rst;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return "";
	}
}
