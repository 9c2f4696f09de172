/*
 * Parses the pay result that the SMS pay SDK posts to this Handler as a message with what 1000,
 * whose obj is a "key=value&key=value" string, and reports the outcome. A msg_code of 100 with
 * pay_status 102 is a success: the listener gets 1001 and Main.nativePaySuccess is called. A
 * pay_status of 101, or any other msg_code, gives the listener -1. Messages run on the Looper
 * passed in, which PayProxyOfSkyForDullbird takes from its own HandlerThread.
 */
package cn.zallevo.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yi.daibird.Main;
import com.yi.daibird.Payment;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class PayHandler extends Handler {
	
	public static final String STRING_MSG_CODE = "msg_code";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_ERROR_CODE = "error_code";
	
	/**
	 * May be null, so every callback below checks it first.
	 */
	private OnSMSPurchaseListener m_listener;          //计费点回调接口

	public PayHandler(Looper looper, OnSMSPurchaseListener listener) {
		
		super(looper);
		m_listener = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		if (msg.what == 1000) {
			
			// result arrives as "key=value&key=value..."
			String retInfo = (String) msg.obj;
			Map<String, String> map = new HashMap<String, String>();
			// Splitting on both separators makes keys and values alternate:
			// "msg_code=100&pay_status=102" gives [msg_code, 100, pay_status, 102]. An odd token
			// count throws ArrayIndexOutOfBoundsException at i + 1, and a repeated key keeps its
			// last value.
			String[] keyValues = retInfo.split("&|=");
			for (int i = 0; i < keyValues.length; i += 2) {
				
				map.put(keyValues[i], keyValues[i + 1]);
			}
			
			// A missing msg_code makes parseInt(null) throw NumberFormatException.
			int msgCode = Integer.parseInt(map.get(STRING_MSG_CODE));
			if (msgCode == 100) {
				
				// A msg_code 100 result without pay_status is dropped without a callback.
				if (map.get(STRING_PAY_STATUS) != null) {
					
					int payStatus = Integer.parseInt(map.get(STRING_PAY_STATUS));
					// pay_price must be present whenever pay_status is. It is logged as
					// payPrice/100 with integer division, so 650 logs as 6.
					int payPrice = Integer.parseInt(map.get(STRING_PAY_PRICE));
					int errorCode = 0;
					if (map.get(STRING_ERROR_CODE) != null) {
						
						errorCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
					}
					
					switch (payStatus) {
						
						case 102:
						{
							Log.i("PayHandler_1", "付费成功" + (payPrice/100) + "元");
							if(m_listener != null)
							{
								m_listener.onBillingFinish(1001, null);
							}
							
							Main.nativePaySuccess(Payment.iChargeid+800, 0);
						}
						break;
						
						case 101:
						{
							Log.i("PayHandler_1", "付费失败！原因：" + errorCode);
							if(m_listener != null)
							{
								m_listener.onBillingFinish(-1, null);
							}
						}
						break;
						
						// Any other status is ignored without a callback.
						default:break;
					}
				}
				
			} else {
				
				// In this branch error_code is required, and a missing one throws
				// NumberFormatException.
				int errorCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
				
				Log.i("PayHandler_1", "付费失败！原因：" + errorCode);
				if(m_listener != null)
				{
					m_listener.onBillingFinish(-1, null);
				}
			}
		}
	}
}
