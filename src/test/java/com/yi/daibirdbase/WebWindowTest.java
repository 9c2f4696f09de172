/*
 * Robolectric tests for WebWindow, the in-app browser activity started with url, method and
 * postdata extras. It loads or posts the url into the WebView with id webwindow and swaps to a
 * bundled 404 page on load errors. It also opens downloads in a viewer and exposes a JavaScript
 * object that can close it. File chooser requests are answered with an image picked through
 * startActivityForResult.
 */
package com.yi.daibirdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cmge.dnws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebWindowTest.ShadowPostWebView.class)
public class WebWindowTest {
	/** The host's WebView does not record posts; this one does. */
	@Implements(WebView.class)
	public static class ShadowPostWebView extends ShadowWebView {
		/**
		 * Filled by the last postUrl call; null until WebWindow posts.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	/**
	 * Builds and resumes WebWindow with only a url extra, so it takes the plain load path.
	 */
	private WebWindow open(String url) {
		Intent intent = new Intent().putExtra("url", url);
		return Robolectric.buildActivity(WebWindow.class, intent).setup().get();
	}

	@Test
	public void loadsUrlAndShowsErrorPageOnFailure() throws Exception {
		WebWindow window = open("http://example.test/page");
		WebView view = (WebView) window.findViewById(R.id.webwindow);
		ShadowWebView web = shadowOf(view);
		assertEquals("http://example.test/page", web.getLastLoadedUrl());

		// -2 matches WebViewClient.ERROR_HOST_LOOKUP. The error page load is posted, so the looper
		// is idled before checking.
		web.getWebViewClient().onReceivedError(view, -2, "host lookup", "http://example.test/page");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file:///android_asset/404.php", web.getLastLoadedUrl());
		// Opening the asset throws if 404.php isn't bundled, so this checks that the error page
		// exists.
		window.getAssets().open("404.php").close();
	}

	@Test
	public void postsData() {
		Intent intent = new Intent().putExtra("url", "http://example.test/post").putExtra("method", "post")
				.putExtra("postdata", "a=1");
		WebWindow window = Robolectric.buildActivity(WebWindow.class, intent).setup().get();
		// Shadow.extract returns this test's shadow, since the config installs it for WebView.
		ShadowPostWebView web = Shadow.extract(window.findViewById(R.id.webwindow));
		assertEquals("http://example.test/post", web.postedUrl);
		// The postdata string is posted as its bytes.
		assertEquals("a=1", new String(web.postedData));
	}

	@Test
	public void scriptCloseFinishesAndDownloadOpensViewer() {
		WebWindow window = open("http://example.test/page");
		ShadowWebView web = shadowOf((WebView) window.findViewById(R.id.webwindow));
		// Only the URL matters here; the other download fields are empty.
		web.getDownloadListener().onDownloadStart("http://example.test/a.apk", "", "", "", 1);
		Intent view = shadowOf(window).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.test/a.apk", view.getDataString());

		((WebWindow.JsObj) web.getJavascriptInterface("webview")).close();
		// Calling close() on the object registered as "webview" finishes the activity.
		assertTrue(window.isFinishing());
	}

	@Test
	public void fileChooserHandsPickedImageBack() {
		WebWindow window = open("http://example.test/page");
		final Uri[] picked = new Uri[1];
		WebWindow.MyWebChromeClient chrome = (WebWindow.MyWebChromeClient) shadowOf(
				(WebView) window.findViewById(R.id.webwindow)).getWebChromeClient();
		// WebWindow's single-argument openFileChooser answers later: it starts a chooser for a
		// result.
		chrome.openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				picked[0] = value;
			}
		});
		ShadowActivity.IntentForResult chooser = shadowOf(window).getNextStartedActivityForResult();
		// The chooser wraps the real request in EXTRA_INTENT, and that request asks for images.
		Intent wanted = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", wanted.getType());
		Uri image = Uri.parse("content://media/image/1");
		// The result goes through WebWindow's result handling, which passes the same Uri object on
		// to the callback.
		shadowOf(window).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
		assertSame(image, picked[0]);
	}
}
