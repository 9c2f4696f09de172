/*
 * Turns a follow-up payment amount into a broadcast Intent. The String overload parses the amount
 * and delegates to the int overload. That overload scales the amount by 100 into a fee and packs
 * fee, when and a fixed type into a map. doSomeNotification then copies each String, Integer or
 * Boolean value into an extra, adds the whole map as JSON under "info", and broadcasts only when a
 * Context is given.
 */
package cn.normevan.paymore;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PayProxyOfMore
{
	private static String TAG = "PayProxyOfMore";
	public static void paymore( Context context, String strFollowpay, int nWhen)
	{
		// Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, and
		// nothing here catches it.
		int nFollowPay = Integer.parseInt(strFollowpay);
		paymore(context, nFollowPay, nWhen);
	}
	public static void paymore( Context context, int nFollowPay, int nWhen)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// For example, an amount of 3 becomes a fee of 300; amounts above Integer.MAX_VALUE / 100
		// wrap around silently.
		nFollowPay *= 100;		// 1 amount == 100 fee
		params.put("fee", nFollowPay);
		params.put("when", nWhen);
		params.put("type", "followfee");
		doSomeNotification(context, params);
	}
	
	
	private static void doSomeNotification(Context m_context, HashMap<String, Object> params)
	{
		Intent intent = new Intent();
		intent.setAction("com.shinesky.zombie.followpay");
		if (params != null)
		{
			Iterator<String> strIterator = params.keySet().iterator();
			while (strIterator.hasNext())
			{
				String strKey = strIterator.next();
				// Values of any other type get no extra of their own but still appear in the JSON
				// built below.
				Object objValue = params.get(strKey);

				// Intent.putExtra
				if (objValue instanceof String)
				{
					intent.putExtra(strKey, (String) objValue);
				} else if (objValue instanceof Integer)
				{
					intent.putExtra(strKey, (Integer) objValue);
				} else if (objValue instanceof Boolean)
				{
					intent.putExtra(strKey, (Boolean) objValue);
				}
			}

			JSONObject json = new JSONObject(params);
			intent.putExtra("info", json.toString());

			Log.i(TAG, "doSomeNotification() : info=" + json.toString());
		}

		// With a null Context the Intent is built and logged but never sent.
		if (m_context != null)
		{
			m_context.sendBroadcast(intent);
			Log.i(TAG, "doSomeNotification() : followpay broadcast sent.");
		}
	}
	
}
