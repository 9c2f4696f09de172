/*
 * Robolectric tests for the pay path. An order goes through the pay proxy to SkyPayServer, and its
 * answer comes back as a handler message. PayHandler parses that result string and reports to the
 * game through Main.nativePaySuccess and to an OnSMSPurchaseListener. ShadowMain replaces the
 * native call with a record in a shared static list, which is cleared before each test and read in
 * arrival order by nextPaid. The SkyPayServer paid flag is static too, so the first test resets it
 * in finally.
 */
package cn.zallevo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.normevan.paymore.PayProxyOfMore;

import com.mellario.pay.sdk.SkyPayServer;
import com.yi.daibird.Main;
import com.yi.daibird.Payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.ShadowMain.class)
public class PaymentTest {
	/** Sees the call into the game's native side. */
	@Implements(Main.class)
	public static class ShadowMain extends ShadowActivity {
		/**
		 * Each entry is "flag,money" in arrival order; the list is also the lock and wait/notify
		 * monitor shared with nextPaid.
		 */
		static final List<String> paid = new ArrayList<String>();

		@Implementation
		protected static void nativePaySuccess(int flag, int money) {
			// Holding the list's lock and calling notifyAll wakes a nextPaid waiting on the same
			// list.
			synchronized (paid) {
				paid.add(flag + "," + money);
				paid.notifyAll();
			}
		}
	}

	@Before
	public void clearPaid() {
		ShadowMain.paid.clear();
	}

	/**
	 * Returns and removes the oldest recorded success, or null if none comes within 5 seconds
	 * (5,000,000,000 ns). The result arrives through a Handler message, not inside the pay call,
	 * so this waits in 100 ms slices that recheck the deadline; wait releases the lock so
	 * nativePaySuccess can add.
	 */
	private static String nextPaid() throws InterruptedException {
		synchronized (ShadowMain.paid) {
			long end = System.nanoTime() + 5000000000L;
			while (ShadowMain.paid.isEmpty() && System.nanoTime() < end) {
				ShadowMain.paid.wait(100);
			}
			return ShadowMain.paid.isEmpty() ? null : ShadowMain.paid.remove(0);
		}
	}

	/**
	 * True only if PayHandler wrote exactly this message under the tag "PayHandler_1"; partial
	 * matches don't count.
	 */
	private static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayHandler_1")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void paidPointReachesGameAtItsPrice() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		SkyPayServer.setPaid(true);
		try {
			// Pay point 3 reaches the game as flag 803 with money 0, and the handler logs 6 as its
			// price; in both tests the flag is the charge id plus 800.
			Payment.pay(3);
			assertEquals("803,0", nextPaid());
			assertTrue(logged("付费成功6元"));
			// an unknown pay point keeps the price passed in (400)
			PayProxyOfSkyForDullbird.payEasily(Main.m_instance, "99");
			// Drains the second success; its log line gives 4, the 400 passed in divided by 100.
			nextPaid();
			assertTrue(logged("付费成功4元"));
		} finally {
			// The paid flag is static in SkyPayServer, so leaving it true would make later orders
			// in this JVM succeed.
			SkyPayServer.setPaid(false);
		}
	}

	@Test
	public void handlerTellsListenerPaidOrFailed() {
		final List<Integer> codes = new ArrayList<Integer>();
		PayHandler handler = new PayHandler(Looper.getMainLooper(), new OnSMSPurchaseListener() {
			@Override
			public void onBillingFinish(int code, HashMap artifact) {
				codes.add(code);
			}
		});
		Payment.iChargeid = 5;
		// handleMessage is called directly, so each result is handled at once with no looper to
		// idle. pay_status 102 means paid: it gives listener code 1001 and game flag 805 for
		// charge id 5.
		handler.handleMessage(handler.obtainMessage(1000, "msg_code=100&pay_status=102&pay_price=400"));
		// Status 101 is unpaid: listener code -1 and a failure log carrying error_code 1.
		handler.handleMessage(handler.obtainMessage(1000, "msg_code=100&pay_status=101&pay_price=400&error_code=1"));
		// A msg_code other than 100 also fails, logging error_code 7 even without a pay_status.
		handler.handleMessage(handler.obtainMessage(1000, "msg_code=105&error_code=7"));
		assertEquals(java.util.Arrays.asList(1001, -1, -1), codes);
		// Only the paid message reached the game.
		assertEquals(java.util.Arrays.asList("805,0"), ShadowMain.paid);
		assertTrue(logged("付费失败！原因：1") && logged("付费失败！原因：7"));
	}

	@Test
	public void followPayBroadcastsFee() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The string "3" becomes a fee of 300, and 2 is sent as "when". The intent carries fee and
		// type both as extras and inside the JSON "info" string.
		PayProxyOfMore.paymore(app, "3", 2);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast is taken, since others may have been sent before it.
		Intent intent = sent.get(sent.size() - 1);
		assertEquals("com.shinesky.zombie.followpay", intent.getAction());
		assertEquals(300, intent.getIntExtra("fee", 0));
		assertEquals(2, intent.getIntExtra("when", 0));
		assertEquals("followfee", intent.getStringExtra("type"));
		JSONObject info = new JSONObject(intent.getStringExtra("info"));
		assertEquals(300, info.getInt("fee"));
		assertEquals("followfee", info.getString("type"));
	}
}
