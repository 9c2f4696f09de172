/*
 * Shows a web page in a WebView, loading the url from the starting intent's extras by GET or POST.
 * Page scripts can close the activity through the object bound as webview. File inputs open an
 * image picker whose result comes back through onActivityResult. Downloads go to whichever app
 * views the URL, and a load error swaps in a local 404 page through m_handler.
 */
package com.yi.daibirdbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmge.dnws.R;

import org.apache.http.util.EncodingUtils;

public class WebWindow extends Activity {
	private WebView yiWebView;
	/**
	 * Holds the page's pending upload callback between openFileChooser and onActivityResult; it is
	 * set to null once a result is delivered.
	 */
	public ValueCallback<Uri> mUploadMessage;
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        // Only a successful pick for request code 1 answers the page; on cancel or a null intent
        // the callback is neither called nor cleared.
        if(requestCode==1 && null != mUploadMessage && null != intent &&  
                resultCode == Activity.RESULT_OK) {  
            Uri result = intent.getData();  
            mUploadMessage.onReceiveValue(result);  
            mUploadMessage = null;  
        }  
    }  

	class MyWebChromeClient extends WebChromeClient   
    {  
        // Called by the WebView to let the user pick an image for upload
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
            mUploadMessage = uploadMsg;  
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
            i.addCategory(Intent.CATEGORY_OPENABLE);  
            i.setType("image/*");  
            WebWindow.this.startActivityForResult(Intent.createChooser(i,"Image Browser"), 1);  
        }  
    }  
	class JsObj {
		private Activity ctx;

		public JsObj(Activity activity) {
			ctx = activity;
		}

		/**
		 * Called from page JavaScript as webview.close(); finishes the hosting activity.
		 */
		public void close() {
			ctx.finish();
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.stopLoading();
				view.clearView();
				// The fallback page is loaded from m_handler as a separate message rather than
				// inside this callback.
				Message msg = m_handler.obtainMessage();
				msg.what = 1;
				m_handler.sendMessage(msg);
		}
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
                // The download is not fetched here; the URL goes to an ACTION_VIEW intent for
                // another app to handle.
                Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
                startActivity(intent);
        }
		
	}

	@SuppressLint("JavascriptInterface") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webwindow);

		// When the intent has no extras these stay empty, and the empty method selects the GET
		// branch.
		String url = "";
		String method = "";
		String postdata = "";
		
        // 取出消息
		Intent intent = this.getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            if (b.containsKey("url")) {
            	url = b.getString("url");
            }
            if (b.containsKey("method")) {
            	method = b.getString("method");
            }
            if (b.containsKey("postdata")) {
            	postdata = b.getString("postdata");
            }
        }
		yiWebView = findViewById(R.id.webwindow);

		WebSettings ws = yiWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// Bind objects
		JsObj jsobj = new JsObj(this);
		yiWebView.addJavascriptInterface(jsobj, "webview");

		yiWebView.setWebChromeClient(new MyWebChromeClient());
		yiWebView.setWebViewClient(new MyWebViewClient());
		yiWebView.setDownloadListener(new MyWebViewDownLoadListener());
		
		// Any method other than empty, get or post leaves the WebView blank; matching is
		// case-sensitive, so POST loads nothing.
		if ("".equals(method) || "get".equals(method))
			yiWebView.loadUrl(url);
		
		if ("post".equals(method))
			yiWebView.postUrl(url, EncodingUtils.getBytes(postdata, "utf-8"));
	}
	
	private Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				yiWebView.loadUrl("file:///android_asset/404.php");
				break;
			}
		}
	};

}
