/*
 * Starts an SMS purchase through SkyPayServer. The first call to pay creates a HandlerThread and a
 * PayHandler bound to that thread's Looper and to the listener of that call, then initialises the
 * shared SkyPayServer with it. Later calls reuse both, so their listeners are never used. Each
 * call then overrides the price from the pay point number, signs the order fields and builds a
 * "key=value&" order string ending with the signature. Finally it starts the pay activity.
 * payEasily is pay with a fixed set of arguments and no listener.
 */
package cn.zallevo.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.mellario.pay.sdk.SkyPayServer;
import com.mellario.pay.sdk.SkyPaySignerInfo;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class PayProxyOfSkyForDullbird {

	private static final String ORDER_INFO_PAY_METHOD = "payMethod"; // 接入方法，取值为：sms

	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";

	private static final String ORDER_INFO_PRODUCT_NAME = "productName"; // 计费名称
	/**
	 * Set once, together with mSkyPayServer, on the first pay call and shared by all later calls.
	 */
	private static Handler s_handlerSkyPay;
	private static SkyPayServer mSkyPayServer;

	/**
	 * The listener is null here. If this is the first pay call, PayHandler keeps no listener, and
	 * results are only logged and passed to Main.nativePaySuccess.
	 */
	public static void payEasily(Activity ACTIVITY, String strPayPointNum) {
		pay(ACTIVITY, null, "sms", "YOUR_MERCHANT_PASSWD", "YOUR_MERCHANT_ID", "YOUR_APP_ID",
				strPayPointNum, "201411", "400", "YOUR_SYSTEM_ID", "YOUR_CHANNEL_ID",
				"1", "0", "奔跑吧小鸟");
	}

	public static void pay(Activity ACTIVITY,
			OnSMSPurchaseListener listener,
			String paymethod,
			// 下面是签名信息
			String merchantPasswd, String merchantId, String appId,
			String payPointNum, String appVersion, String price,
			String systemId, String channelId, String payType, String gameType,
			String appName) {
		
		// 启动支付前一定要先初始化
		if (mSkyPayServer == null) {
			// Pay results are handled on this background thread rather than on the caller's
			// thread, and the thread is never quit.
			HandlerThread thread = new HandlerThread("payproxy_handler_thread");
			thread.start();
			s_handlerSkyPay = new PayHandler(thread.getLooper(), listener);
			mSkyPayServer = SkyPayServer.getInstance();
			mSkyPayServer.init(s_handlerSkyPay);
		}
		
		// When either credential is null, pay does nothing beyond the one-time initialisation
		// above.
		if (merchantId != null && merchantPasswd != null) {
			// The order id is the milliseconds since boot as a decimal string, so two calls in the
			// same millisecond share an id.
			String orderId = String.valueOf(SystemClock.elapsedRealtime());

			// the price (in fen) is fixed by the pay point; unknown pay points keep the passed price
			if (payPointNum.equalsIgnoreCase("0")) {
				price = "200";
			} else if (payPointNum.equalsIgnoreCase("1")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("2")) {
				price = "800";
			} else if (payPointNum.equalsIgnoreCase("3")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("4")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("5")) {
				price = "400";
			} else if (payPointNum.equalsIgnoreCase("6")) {
				price = "200";
			} else if (payPointNum.equalsIgnoreCase("7")) {
				price = "200";
			} else if (payPointNum.equalsIgnoreCase("8")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("9")) {
				price = "400";
			} else if (payPointNum.equalsIgnoreCase("10")) {
				price = "800";
			} else if (payPointNum.equalsIgnoreCase("11")) {
				price = "1000";
			} else if (payPointNum.equalsIgnoreCase("12")) {
				price = "800";
			} else if (payPointNum.equalsIgnoreCase("13")) {
				price = "400";
			} else if (payPointNum.equalsIgnoreCase("14")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("15")) {
				price = "600";
			} else if (payPointNum.equalsIgnoreCase("16")) {
				price = "600";
			}

			// Only the fields set on this object go into the signature; systemId, channelId,
			// gameType and orderDesc are appended unsigned.
			SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
			skyPaySignerInfo.setMerchantPasswd(merchantPasswd);
			skyPaySignerInfo.setMerchantId(merchantId);
			skyPaySignerInfo.setAppId(appId);
			skyPaySignerInfo.setAppName(appName);
			skyPaySignerInfo.setAppVersion(appVersion);

			skyPaySignerInfo.setPayType(payType);
			skyPaySignerInfo.setPrice(price);
			skyPaySignerInfo.setOrderId(orderId);

			String orderDesc = "流畅的操作体验，劲爆的超控性能，无与伦比的超级必杀，化身斩妖除魔的英雄，开启你不平凡的游戏人生！！需花费N.NN元。";

			// 生成签名信息
			String signInfo = mSkyPayServer.getSignOrderString(skyPaySignerInfo);

			// 以下参数，是客户端完成支付请求支付时必须要传递的，构造订单
			StringBuilder orderInfo = new StringBuilder();

			// 添加接入方法字段，此字段不参与签名
			orderInfo.append(ORDER_INFO_PAY_METHOD).append("=").append(paymethod);
			// Every field ends with "&", so signInfo follows directly after the last separator,
			// and PayHandler's split sees plain key=value pairs.
			orderInfo.append("&");

			orderInfo.append(ORDER_INFO_SYSTEM_ID).append("=").append(systemId);
			orderInfo.append("&");
			orderInfo.append(ORDER_INFO_CHANNEL_ID).append("=").append(channelId);
			orderInfo.append("&");
			orderInfo.append(ORDER_INFO_PAY_POINT_NUM).append("=").append(payPointNum);
			orderInfo.append("&");
			orderInfo.append(ORDER_INFO_GAME_TYPE).append("=").append(gameType);
			orderInfo.append("&");
			orderInfo.append(ORDER_INFO_ORDER_DESC).append("=").append(orderDesc);
			orderInfo.append("&");

			orderInfo.append(signInfo);

			// Only acceptance of the request is reported here. The payment outcome arrives later
			// as a message to s_handlerSkyPay, which init registered above.
			int payRet = mSkyPayServer.startActivityAndPay(ACTIVITY, orderInfo.toString());
			if (payRet == 0) {
				
				Log.i("PayProxyOfSkyForDullbird","调用斯凯付费接口成功" );
			}
			else
			{
				Log.i("PayProxyOfSkyForDullbird","调用斯凯付费接口失败" );
			}
		}
	}

}
