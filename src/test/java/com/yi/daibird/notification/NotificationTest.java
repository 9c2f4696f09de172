/*
 * Robolectric tests for the reminder flow. A boot broadcast starts NotificationService, whose
 * onCreate schedules a repeating alarm that fires the "PLAY_DAIBIRD" broadcast. That broadcast
 * posts a notification leading back into Main. Broadcasts are delivered through the main looper,
 * so each test idles it before checking results.
 */
package com.yi.daibird.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmge.dnws.R;
import com.yi.daibird.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsServiceWhoseAlarmRepeatsEveryThreeHoursUntilDestroyed() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Receivers run on the main looper, so it must be idled before the started service is
		// visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Read before create; the exact trigger check below needs the service to see this same
		// clock value.
		long now = ShadowSystem.currentTimeMillis();
		// The service is built on its own here, since the boot broadcast only records the start
		// request.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Three hours is 10,800,000 ms, used both as the repeat interval and as the delay to the
		// first trigger.
		assertEquals(3 * 60 * 60 * 1000L, alarm.getIntervalMs());
		assertEquals(now + 3 * 60 * 60 * 1000L, alarm.getTriggerAtMs());
		assertEquals("PLAY_DAIBIRD", shadowOf(alarm.operation).getSavedIntent().getAction());

		service.destroy();
		// destroy cancels the alarm, leaving none scheduled.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void reminderBroadcastPopsNotificationThatOpensMain() {
		app.sendBroadcast(new Intent("PLAY_DAIBIRD"));
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is posted with id 0.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals(R.drawable.icon, n.icon);
		assertEquals("【奔跑吧小鸟】喊你来领好礼了", n.tickerText);
		assertEquals("【奔跑吧小鸟】", shadowOf(n).getContentTitle());
		assertEquals("领取奖励，点击进入>>", shadowOf(n).getContentText());
		// Only the auto-cancel bit is checked in flags, while defaults must be sound alone.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		assertEquals(Main.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
