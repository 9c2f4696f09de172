/*
 * Stand-in for the billing SDK's pay server. Nothing is charged: it signs the order, reads its
 * price and answers on the handler given to init with message 1000, "unpaid" (pay_status 101),
 * unless a test has called setPaid(true).
 */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import com.yi.common.Md5Helper;

import java.security.MessageDigest;

public class SkyPayServer {
	public static final int MSG_WHAT_TO_APP = 1000;
	public static final int ERROR_NOT_PAID = 1;

	private static final SkyPayServer s_instance = new SkyPayServer();
	private static boolean s_paid = false;

	private Handler m_handler;

	public static SkyPayServer getInstance() {
		return s_instance;
	}

	/** For tests only: whether the following orders are answered as paid. */
	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public void init(Handler handler) {
		m_handler = handler;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		String fields = "merchantId=" + info.merchantId + "&appId=" + info.appId + "&appName=" + info.appName
				+ "&appVersion=" + info.appVersion + "&payType=" + info.payType + "&price=" + info.price
				+ "&orderId=" + info.orderId;
		MessageDigest md5 = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5, fields + "&key=" + info.merchantPasswd);
		return fields + "&sign=" + Md5Helper.byteArrToHexString(md5.digest());
	}

	/** Returns 0 when the order was taken; the result then arrives on the handler. */
	public int startActivityAndPay(Activity activity, String orderInfo) {
		String price = null;
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("price=")) {
				price = pair.substring("price=".length());
			}
		}
		if (m_handler == null || price == null || price.isEmpty()) {
			return -1;
		}
		String result = "msg_code=100&pay_status=" + (s_paid ? 102 : 101) + "&pay_price=" + price
				+ "&error_code=" + (s_paid ? 0 : ERROR_NOT_PAID);
		m_handler.obtainMessage(MSG_WHAT_TO_APP, result).sendToTarget();
		return 0;
	}
}
