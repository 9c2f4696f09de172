/*
 * Facade over the DataEye analytics SDK. init stores the context and must come before the
 * lifecycle and event calls, most of which pass their arguments straight through. Main calls init,
 * onResume, onPause and the exit hook.
 */
package com.yi.daibird;

import android.content.Context;

import com.yi.dataeye.DataEye;

public class Statistics {
	private static Context m_ctx = null;

	public static void init(Context context) {
		m_ctx = context;
		DataEye.init(m_ctx);
	}

	public static void onResume() {
		DataEye.onResume();
	}

	public static void onPause() {
		DataEye.onPause();
	}

	public static void onKillProcessOrExit() {
		DataEye.onKillProcessOrExit();
	}

	public static void setCoinNum(long coinNum, String triggerTime) {
		DataEye.setCoinNum(coinNum, triggerTime);
	}

	public static void levelEvent(String levelID, String levelState) {
		DataEye.levelEvent(levelID, levelState);
	}

	public static void onEvent(String strEventID) {
		DataEye.onEvent(strEventID);
	}

	public static void pay(double payAmount, double virtualCurrencyAmount, int realPayType) {
		DataEye.pay(payAmount, virtualCurrencyAmount, realPayType);
	}

	public static void buy(String item, int number, double price) {
		// Price is truncated to int, and each purchase is logged as item type "消耗品" paid in "宝石".
		DataEye.itemBuy(item, "消耗品", number, (int)price, "宝石");
	}

	public static void use(String item, int number, double price) {
		// Usage is logged as item type "消耗品" with an empty final argument.
		DataEye.itemUse(item, "消耗品", number, "");
	}

	public static void itemGet(String item, String get_cause, int number, String unit) {
		DataEye.itemGet(item, get_cause, number, unit);
	}
}
