/*
 * Schedules a repeating wake-up alarm that broadcasts an intent with action PLAY_DAIBIRD, and
 * cancels it when the service is destroyed. onCreate sets the alarm once per service instance and
 * keeps its pending intent in m_pi, so onDestroy can cancel the same alarm.
 */
package com.yi.daibird.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class NotificationService extends Service {

	private PendingIntent m_pi = null;

	private void scheduleNotification() {
		PendingIntent pi;
		AlarmManager am;

		Intent it = new Intent("PLAY_DAIBIRD");
		pi = PendingIntent.getBroadcast(this, 0, it, 0);
		m_pi = pi;
		// The first firing comes three hours after now and then every three hours: started at time
		// t, it fires at t+3h, t+6h and so on, and RTC_WAKEUP wakes the device each time.
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Fire the broadcast every three hours
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_HOUR,
				3 * AlarmManager.INTERVAL_HOUR, pi);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("YILOG", "NotificationService,onCreate");
		scheduleNotification();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("YILOG", "NotificationService,onDestroy");
		if (m_pi != null) {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(m_pi);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("YILOG", "NotificationService,onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
