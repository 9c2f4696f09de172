/*
 * Stand-in for the Umeng update agent: it logs each call under the tag "UmengUpdateAgent" and
 * checks nothing over the network.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.i(TAG, "setUpdateOnlyWifi " + onlyWifi);
	}

	public static void update(Context context) {
		Log.i(TAG, "update");
	}
}
