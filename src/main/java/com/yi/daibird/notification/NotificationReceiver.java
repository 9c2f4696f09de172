/*
 * Shows a status-bar notification that plays the default sound and opens Main when tapped, each
 * time this receiver gets any broadcast.
 */
package com.yi.daibird.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmge.dnws.R;
import com.yi.daibird.Main;

public class NotificationReceiver extends BroadcastReceiver {
	private void popNotification(Context context) {
		String title, content;
		NotificationManager nm = (NotificationManager)(context.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification n = new Notification();
		n.icon = R.drawable.icon;
		n.tickerText = "【" + context.getResources().getString(R.string.app_name) + "】喊你来领好礼了";
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		Intent it = new Intent(context, Main.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and refreshes
		// its extras instead of making a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		title = "【" + context.getResources().getString(R.string.app_name) + "】";
		content = "领取奖励，点击进入>>";
		n.setLatestEventInfo(context, title, content, contentIntent);
		// Id 0 is fixed, so a new notification replaces one still showing instead of stacking
		// beside it.
		nm.notify(0, n);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		popNotification(context);
	}
}
