/*
 * Records the chosen charge point and starts payment through an external pay proxy, passing the
 * point id as a string. init stores a context and a handler that pay does not read.
 * Main.chargeStatistics reads iChargeid afterwards.
 */
package com.yi.daibird;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.zallevo.pay.PayProxyOfSkyForDullbird;

import com.yi.protocol.IPayListener;

public class Payment{
	static public int iChargeid = -1;
	static public String mTelecom = null;

	private static Context m_context = null;
	private static Handler m_handler = null;
	
	private static void feifanpay(long money,String pointId) {
	}
	
	public static void init(Context context, IPayListener listener, Handler handler) {
        m_context = context;
        m_handler = handler;
	}
	
	public static void pay(int iPayId) {
		// Stored before the proxy call, so statistics sent afterwards name this point.
		iChargeid = iPayId;
		
        String payPointNum = iChargeid + "";
        Log.i("Payment.pay(int)", payPointNum);
        
		// The activity passed is Main.m_instance, not m_context.
		PayProxyOfSkyForDullbird.payEasily(Main.m_instance, payPointNum);
	}
}
