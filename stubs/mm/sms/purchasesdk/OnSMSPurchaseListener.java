/*
 * Stand-in for the billing SDK's result listener interface.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	public void onBillingFinish(int code, HashMap artifact);
}
