/*
 * Starts NotificationService whenever this receiver gets any broadcast, whatever the intent's
 * action.
 */
package com.yi.daibird.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, NotificationService.class));
	}
}
