/*
 * Tests the common helpers over real HTTP. Each test gets a local HttpServer on a free port that
 * logs request URIs and answers every path with the same UTF-8 body: 404 for /missing and 200
 * otherwise. The tests check downloading with a digest, reading a response, the charge statistics
 * request (sent through the server acting as a proxy) and the message box dialog. After each test
 * the server is stopped and the JVM-wide proxy properties set by one test are cleared.
 */
package com.yi.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.yi.daibird.Main;
import com.yi.daibird.Payment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Multibyte UTF-8 text, so a helper that decodes bytes wrongly fails the string checks.
	 */
	private static final byte[] BODY = "你好, bird".getBytes(StandardCharsets.UTF_8);
	/**
	 * Synchronized because the server's handler threads add to it while the test thread reads.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// The content length is the byte count, not the char count, since the body has
			// multibyte characters.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, BODY.length);
			exchange.getResponseBody().write(BODY);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// These properties are JVM-wide; left set, they would send later tests' HTTP to a stopped
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void downLoadWritesFileAndDigestsSameBytes() throws Exception {
		File file = File.createTempFile("down", ".txt");
		MessageDigest md5 = Md5Helper.getMd5Ins();
		// downLoad writes the file and feeds the same bytes into the given digest, so its hash
		// must equal that of BODY.
		assertTrue(HttpHelp.downLoad(base + "/file", file.getPath(), md5));
		// digest() also resets md5, so the failing download below starts on a fresh digest.
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(BODY), md5.digest());
		assertEquals("你好, bird", FileHelp.readFileByBytes(file.getPath()));
		FileHelp.delFile(file.getPath());
		// Reading a deleted file gives an empty string rather than an error.
		assertEquals("", FileHelp.readFileByBytes(file.getPath()));
		// A 404 makes downLoad return false.
		assertFalse(HttpHelp.downLoad(base + "/missing", file.getPath(), md5));
	}

	@Test
	public void httpResponseIsOkWithBodyOrErrorText() {
		StringBuffer sb = new StringBuffer();
		// On success the body is appended to sb and "ok" is returned.
		assertEquals("ok", HttpHelp.getHttpResponse(base + "/page", sb));
		assertEquals("你好, bird", sb.toString());
		// On a 404 the error text is returned, and sb keeps only the first body, so nothing from
		// the error answer is appended.
		assertEquals("getInputStream error", HttpHelp.getHttpResponse(base + "/missing", sb));
		assertEquals("你好, bird", sb.toString());
	}

	@Test
	public void chargeStatisticsSendsSignedGet() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460021234567890");
		Payment.iChargeid = 3;
		// the stats host is reached through a proxy on this machine
		System.setProperty("http.proxyHost", "127.0.0.1");
		// With a proxy set, the request line holds the absolute URL, which is why requests.get(0)
		// reads the full stats address.
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// The assertion right after needs the request to be made before chargeStatistics returns.
		Main.chargeStatistics();
		// The sign is the MD5 of IMSI, point and stats host joined with no separators:
		// "460021234567890" + "3" + "stats.game.example".
		assertEquals("http://stats.game.example/statistics.php?user=460021234567890&point=3&channel=default&sign="
				+ Main.md5("4600212345678903stats.game.example"), requests.get(0));
	}

	@Test
	public void msgBoxShowsDialogWhoseButtonCallsBack() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// An array lets the anonymous listener set a flag the test can read.
		final boolean[] clicked = {false};
		Func.msgBox(main, "title", "info", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = true;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("info", shadowOf(dialog).getMessage());
		// The click is delivered through the main looper, so the looper is idled before checking.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clicked[0]);
	}
}
