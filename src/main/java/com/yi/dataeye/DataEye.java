/*
 * Static event hooks that record nothing: init keeps the given context in a static field, pay only
 * prints a line to standard output, and every other method returns at once, so callers can invoke
 * them in any order.
 */
package com.yi.dataeye;

import android.content.Context;

public class DataEye {
	private static Context m_ctx = null;
	public static void init(Context ctx) {
		m_ctx = ctx;
	}
	
	public static void onResume() {
		
	}
	
	public static void onPause() {
		
	}
	
	public static void onEvent(String ename) {
		
	}
	
	public static void onKillProcessOrExit() {
		
		
	}
	
	/**
	 * All arguments are ignored, and every call prints the same line.
	 */
	public static void pay(double rmbAmount, double currencyAmount, int payChannel) {
		System.out.println("call DCVirtualCurrency.onChargeOnlySuccess");
	}
	
	public static void setCoinNum(long coinNum, String type) {
		
	}
	
	public static void itemUse(String itemId, String itemType, int num, String type) {
		
	}
	
	public static void itemBuy(String itemId, String itemType, int num, int price, String type) {
		
	}
	
	public static void itemGet(String itemId, String itemType, int num, String type) {
		
	}
	
	public static void levelEvent(String levelId, String type) {
		
	}

}
