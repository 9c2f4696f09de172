/*
 * Android helpers that show a one-button alert dialog, read the subscriber IMSI, and map that IMSI
 * to a carrier code string by its leading digits. getTelecommunication chains the last two.
 */
package com.yi.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

public class Func {
	public static void msgBox(Context context,String info){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("msgbox");
		builder.setMessage(info);
		builder.setPositiveButton("ok",null);
		builder.show();
	}
	
	public static void msgBox(Context context,String title,String info,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(info);
		builder.setPositiveButton("ok",listener);
		builder.show();
	}
	
	public static String getIMSI(Context context){
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null result is turned into "" so that startsWith in getCompanyFromImsi never sees
		// null.
		String rst = telManager.getSubscriberId();
		if(rst==null){
			rst = "";
		}
		return rst;
	}
	
	public static String getTelecommunication(Context context){
		return getCompanyFromImsi(getIMSI(context));
	}
	
	/**
	 * Matches the first five digits, country code 460 plus a network code, against fixed prefixes.
	 * For example, "46001..." gives "liantong", while "" or any other prefix gives "undefined".
	 */
	public static String getCompanyFromImsi(String imsi){
		String rst = "undefined";

		if (imsi.startsWith("46000") || 
			imsi.startsWith("46002") || 
			imsi.startsWith("46007")) {
			//中国移动 GSM 
			rst = "yidong";
		}
		else if (imsi.startsWith("46001")) {
			//中国联通 GSM 
			rst = "liantong"; 
		}
		else if (imsi.startsWith("46003")) {
			//中国电信  CDMA
			rst = "dianxin";
		}

		return rst;
	}
}
