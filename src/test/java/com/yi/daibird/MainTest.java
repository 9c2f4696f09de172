/*
 * Robolectric tests for the game activity Main. Each test builds it through setup (create, start,
 * resume), after which Main.m_instance and Payment's context point at it. ShadowStatistics
 * replaces Statistics with a static call log; start clears it, and tests read it to check which
 * lifecycle and exit calls arrive and in what order. The Umeng stubs are checked through the log.
 * Other tests cover volume keys, ranking and web intents, game info, the music preference, carrier
 * lookup from the IMSI and the exit sequence.
 */
package com.yi.daibird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yi.common.Func;
import com.yi.daibird.notification.NotificationService;
import com.yi.daibirdbase.WebWindow;

import java.io.File;
import java.io.FileWriter;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.ShadowStatistics.class)
public class MainTest {
	/** Records which Statistics calls Main makes. */
	@Implements(Statistics.class)
	public static class ShadowStatistics {
		/**
		 * Names recorded in call order; static, so start clears it before the activity is built.
		 */
		static List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void init(Context context) {
			calls.add("init");
		}

		@Implementation
		protected static void onPause() {
			calls.add("onPause");
		}

		@Implementation
		protected static void onResume() {
			calls.add("onResume");
		}

		@Implementation
		protected static void onKillProcessOrExit() {
			calls.add("exit");
		}
	}

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void start() {
		ShadowStatistics.calls.clear();
		// setup runs the activity to resumed, so calls already holds init and onResume when each
		// test begins.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the IMSI that TelephonyManager reports to Main; tests call it before the code that
	 * reads it.
	 */
	private void setImsi(String imsi) {
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	@Test
	public void startsTheGame() throws Exception {
		assertSame(main, Main.m_instance);
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// The first content child is the view that Cocos2dxActivity's onCreateView returns.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(NotificationService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(logged("UMGameAgent", "init") && logged("UmengUpdateAgent", "update"));
		assertEquals(Arrays.asList("init", "onResume"), ShadowStatistics.calls);
		// m_context is private and static, so reflection reads it with a null target.
		java.lang.reflect.Field payContext = Payment.class.getDeclaredField("m_context");
		payContext.setAccessible(true);
		assertSame(main, payContext.get(null));
	}

	@Test
	public void pauseAndResumeReachStatisticsAndUmeng() {
		// Clears the init and onResume left by setup, so only this pause and resume are seen.
		ShadowStatistics.calls.clear();
		controller.pause().resume();
		assertEquals(Arrays.asList("onPause", "onResume"), ShadowStatistics.calls);
		assertTrue(logged("UMGameAgent", "onPause") && logged("UMGameAgent", "onResume"));
	}

	@Test
	public void volumeKeysMoveMusicOneStep() {
		AudioManager am = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// A null event works, so Main acts on the key code alone. Each press moves the music
		// stream by one step: 5 to 6 here, then two downs to 4.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Back is consumed too (true) but leaves the volume as it was.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void rankingPostsSignedScoreToStatsHost() {
		setImsi("460001234567890");
		// The score 120 is sent as both score and history, though 100 is the second argument.
		// "bird" is not a post field, only part of the signed text.
		Main.ranking(120, 100, "bird");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebWindow.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://stats.game.example/ranking.php", intent.getStringExtra("url"));
		assertEquals("post", intent.getStringExtra("method"));
		// The sign is the MD5 of IMSI, score, history, channel and "bird" joined with no
		// separators.
		assertEquals("user=460001234567890&score=120&history=120&version=1.0&channel=default&sign="
				+ Main.md5("460001234567890120120defaultbird"), intent.getStringExtra("postdata"));
	}

	@Test
	public void openwebDefaultViewsUrl() {
		Main.openwebDefault("http://example.test/a");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.test/a", intent.getDataString());
	}

	@Test
	public void gameInfoComesFromResourcesAndManifest() {
		setImsi("460031234567890");
		assertEquals("奔跑吧小鸟", Main.getAppName());
		assertEquals("Daibird Team", Main.getPublisher());
		assertEquals("1.0", Main.getVersionName());
		assertEquals("default", Main.getChannel());
		assertEquals("460031234567890", Main.getIMSI());
		// The standard MD5 test vector for "abc", as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Main.md5("abc"));
		assertTrue(Main.isLogin());
		assertSame(main, Main.getInstance());
	}

	@Test
	public void musicIsOffOnlyWhenPrefsSayFalse() throws Exception {
		// With no prefs file, music counts as on.
		assertTrue(Main.isMusicEnabled());
		// The file sits in shared_prefs beside the files directory, in the XML form
		// SharedPreferences uses; only an explicit false turns music off.
		File prefs = new File(main.getFilesDir().getParent(), "shared_prefs/Cocos2dxPrefsFile.xml");
		prefs.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(prefs);
		writer.write("<map><boolean name=\"is_opened_sound\" value=\"false\" /></map>");
		writer.close();
		assertFalse(Main.isMusicEnabled());
	}

	@Test
	public void carrierComesFromImsi() {
		setImsi("460011234567890");
		// IMSI prefix 46001 yields "liantong"; an unknown command gives an empty string.
		assertEquals("liantong", Cmd.strcmd("telecommunication", "", "", "", "", ""));
		assertEquals("", Cmd.strcmd("other", "", "", "", "", ""));
		// The carrier is chosen by the first five digits (country and network code); a trailing
		// digit is added to each prefix to show that only the prefix counts.
		for (String imsi : new String[] {"46000", "46002", "46007"}) {
			assertEquals("yidong", Func.getCompanyFromImsi(imsi + "1"));
		}
		assertEquals("dianxin", Func.getCompanyFromImsi("460031"));
		// Empty input gives "undefined" rather than an error.
		assertEquals("undefined", Func.getCompanyFromImsi(""));
	}

	/** Keeps System.exit from ending the JVM that runs the tests; not instrumented, or it recurses. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		int status = -1;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int code) {
			// Records the code, then throws so System.exit returns control to the test instead of
			// ending the JVM.
			status = code;
			throw new SecurityException("exit");
		}
	}

	@Test
	public void exitGameReportsThenKillsAndExits() {
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			// Ends with the SecurityException from checkExit; the catch swallows it, and finally
			// removes the manager before any assertion.
			Main.exitGame();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, noExit.status);
		// Nothing after System.exit runs, so these show that the process kill and the Statistics
		// exit report both happened before it, the report being the last Statistics call.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("exit", ShadowStatistics.calls.get(ShadowStatistics.calls.size() - 1));
	}
}
