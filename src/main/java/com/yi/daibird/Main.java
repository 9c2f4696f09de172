/*
 * Main cocos2d-x activity. Its static helpers work through m_instance to give the game device data
 * (IMSI, channel, version, resource strings), open web pages, send signed stats requests, and exit
 * the process. onCreate must run before any of those helpers, since it sets m_instance and starts
 * statistics, payment, the notification service, Umeng analytics and the update check. The
 * lifecycle callbacks forward pause and resume to both analytics back ends.
 */
package com.yi.daibird;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.cmge.dnws.R;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;
import com.yi.common.HttpHelp;
import com.yi.common.Md5Helper;
import com.yi.common.XmlHelp;
import com.yi.daibird.notification.NotificationService;
import com.yi.daibirdbase.WebWindow;
import com.yi.protocol.IPayListener;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Main extends Cocos2dxActivity implements IPayListener{
	
	public static int chargeSource = 0;
	
	private final int CTESTORE_RESULT_CODE = 0;
	public static final int WIIPAY_PAY = 1;
	public static final int MM_PAY = 2;
	public static final int UNI_PAY = 3;
	public static final int CTE_PAY = 4;
	public static final int FEIFAN_PAY = 5;
	
	public static final int FEIFAN_PAY_RESULT = 6;
	
	public static final int SHOW_MSG = 101;
	public static final int STATISTICS = 100;

	/**
	 * Set in onCreate; the static helpers dereference it, so calling them before that throws
	 * NullPointerException.
	 */
	public static Main m_instance = null;
	
	static {
	    // Loads the native game library when the class is initialized, so nativePaySuccess can be
	    // bound.
	    System.loadLibrary("cocos2dcpp");
	}
	
	public static native void nativePaySuccess(int flag,int money);
	
	public static Object getInstance() {  
      return m_instance;  
    } 

	public static boolean isLogin() {
		return true;
	}

	/**
	 * Sends the last charge point as a blocking GET. The signature is the hex MD5 of imsi + point
	 * id + domain; for example, point 3 hashes the IMSI, then "3", then the domain. The channel is
	 * sent but is not part of the signature.
	 */
	public static void chargeStatistics(){
		// 签名: md5(imsi + 购买点 + 域名)
		String imsi = getIMSI();
		// Stays -1 until Payment.pay has run at least once.
		String posId = Payment.iChargeid + "";
		String channel = getChannel();
		String domain = "stats.game.example";
		String tmp = imsi + posId + domain;
		MessageDigest md5ins = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5ins, tmp);
		String sign = Md5Helper.byteArrToHexString(md5ins.digest());
		String url = "http://" + domain + "/statistics.php" + 
				"?user=" + imsi + 
				"&point=" + posId + 
				"&channel=" + channel + 
				"&sign=" + sign;
		HttpHelp.setRequest(url);
	}


	public static void login() {
		return;
	}

	public static void exitGame() {
		Statistics.onKillProcessOrExit();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	public static String getPublisher() {
		return m_instance.getResources().getString(R.string.publisher);
	}

	public static String getAppName(){
		return m_instance.getResources().getString(R.string.app_name);
	}

	/**
	 * Reads the cocos2d-x preference XML directly. Sound counts as enabled unless the stored value
	 * is exactly "false", so a missing file or key means enabled.
	 */
	public static boolean isMusicEnabled(){
		String path = m_instance.getFilesDir().getParent();
		path += "/shared_prefs/Cocos2dxPrefsFile.xml";

		String isOpenedSound = XmlHelp.getString(path, "boolean", "is_opened_sound");
		if (isOpenedSound.equals("false")) {
			return false;
		} else {
			return true;
		}
	}

	public static void event3k(String strEventId, String Describle) {
	}

	/**
	 * History is raised to Score first; for example, Score 120 with History 90 sends history=120.
	 */
	public static void ranking(int Score, int History, String PlayerName) {
		if(History<Score){
			History = Score;
		}
			
		String imsi = getIMSI();
		String channel = getChannel();
		// The signed string includes PlayerName, which is not itself among the posted fields, and
		// version is posted but not signed.
		String tmp = imsi + Score + History + channel + PlayerName;
		MessageDigest md5ins = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5ins, tmp);
		String sign = Md5Helper.byteArrToHexString(md5ins.digest());
		String versionName = getVersionName();
		String postdata = "user=" + imsi +
				"&score=" + Score +
				"&history=" + History +
				"&version=" + versionName +
				"&channel=" + channel +
				"&sign=" + sign;
		// The POST is handed to WebWindow through intent extras instead of being sent from here.
		postWeb("http://stats.game.example/ranking.php", postdata);
		return;
	}

	public static String getVersionName() {
		String rst = "null";
		try {
			// Lookup failure leaves the literal string "null".
			rst = m_instance.getPackageManager().getPackageInfo(m_instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return rst;
	}

	public static String getChannel() {
		// The application meta-data UMENG_CHANNEL from the manifest.
		String rst = "null";
		try {
			// Lookup failure leaves the literal "null", while a missing key gives a real null from
			// Bundle.getString.
			rst = m_instance.getPackageManager().getApplicationInfo(m_instance.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
		}
		return rst;
	}

	public static void openWeb(String url){
		Intent intent = new Intent();
		intent.setClass(m_instance, WebWindow.class);
		intent.putExtra("url", url);
		m_instance.startActivity(intent);
	}

	public static void postWeb(String url,String postdata){
		Intent intent = new Intent();
		intent.setClass(m_instance, WebWindow.class);
		intent.putExtra("url", url);
		intent.putExtra("method", "post");
		intent.putExtra("postdata", postdata);
		m_instance.startActivity(intent);
	}

	/**
	 * Opens url in whichever app handles ACTION_VIEW, unlike openWeb, which uses WebWindow.
	 */
	public static void openwebDefault(String url){
        Intent intent = new Intent();        
       intent.setAction("android.intent.action.VIEW");   
       Uri content_url = Uri.parse(url);   
       intent.setData(content_url);   
       m_instance.startActivity(intent);  
       return;
	}

	/**
	 * Same lookup as Func.getIMSI, bound to m_instance.
	 */
	public static String getIMSI() {
		TelephonyManager telManager = (TelephonyManager)m_instance.getSystemService(
				Context.TELEPHONY_SERVICE);
		String rst = telManager.getSubscriberId();
		if(rst==null){
			rst = "";
		}
		return rst;
	}

	/**
	 * Always returns 32 lowercase hex characters, the MD5 of the UTF-8 bytes of s.
	 */
	public static String md5(String s){
		MessageDigest md5ins = Md5Helper.getMd5Ins();
		Md5Helper.updateString(md5ins, s);
		return Md5Helper.byteArrToHexString(md5ins.digest());
	}

	
	public static void wxshare(int score){
	}

	@Override
	public void onPaySucceed() {
	}

	@Override
	public void onPayFailed() {
	}

	@Override
	public void onPayCancel() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys move the music stream one step and show the system volume UI.
		// Returning true consumes every key, including back, so default handling never runs.
		AudioManager am = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			am.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, AudioManager.FLAG_SHOW_UI);
			break;
		default:
		}
	
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the init calls below so that the static helpers work from this point on.
		m_instance = this;
		Statistics.init(this);
		// No Handler is passed, so Payment keeps a null handler.
		Payment.init(this, this, null);
		
	    Intent service = new Intent(this,NotificationService.class);
	    this.startService(service);
		
		// 调试模式下信息转换到控制台
		UMGameAgent.setDebugMode(true);
		// 调用Init方法初始化
		UMGameAgent.init(this);

		// 检测Umeng更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);        
		UmengUpdateAgent.update(this);  
	}

	@Override  
    public Cocos2dxGLSurfaceView onCreateView() {  
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);  
        // Requests RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);  
        return glSurfaceView;  
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Both analytics back ends pause after the base class has paused.
		Statistics.onPause();
		UMGameAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Statistics.onResume();	    
	    // 调用OnResume方法接口,放在第一个Activity的onResume方法里
		UMGameAgent.onResume(this);
	}
}
