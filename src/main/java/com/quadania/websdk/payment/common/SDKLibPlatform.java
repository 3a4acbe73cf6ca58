/*
 * Starts a web payment and relays its result once. initSDK must run first to set the activity and
 * orientation. pay copies the order into GammPayFactory's shared map, remembers the callback and
 * opens WebPayActivity. callback, reached from the page through Web.PayJs, hands the result on.
 */
package com.quadania.websdk.payment.common;

import android.app.Activity;
import android.content.Intent;

import com.quadania.websdk.payment.ui.WebPayActivity;
import com.quadania.websdk.payment.util.ConstantsUtil.KEY;
import com.quadania.websdk.payment.util.GammPayFactory;

import java.util.Map;

public class SDKLibPlatform {
	private static final SDKLibPlatform sInstance = new SDKLibPlatform();
	/**
	 * Static so the page's result can reach it without an instance. It holds one pending payment,
	 * and a new pay replaces it.
	 */
	private static CommonCallback sCallback;
	private Activity mActivity;

	public static SDKLibPlatform getInstance() {
		return sInstance;
	}

	public void initSDK(Activity activity, boolean isHorizontalScreen) {
		mActivity = activity;
		GammPayFactory.getInstance().setmIsHorizontalScreen(isHorizontalScreen);
	}

	public void pay(LibPlatform o, CommonCallback callback) {
		sCallback = callback;
		Map<String, String> map = GammPayFactory.getInstance().getMap();
		// Cleared first so keys from an earlier order do not carry into this one.
		map.clear();
		String[] kv = { KEY.APPID, o.appid, KEY.PID, o.pid, KEY.TIMESTAMP, o.timestamp, KEY.PAYID, o.payid,
				KEY.NOTIFY, o.notify, KEY.UID, o.uid, KEY.FEE, o.fee, KEY.ORDER3RD, o.order3rd, "viewtype", o.viewtype,
				"v", o.v, KEY.SIGN, o.sign, KEY.SUBJECT, o.subject, KEY.PAYPEOPLE, o.paypeople };
		// Keys sit at even indexes and values at odd ones. A null value drops its key, e.g. with
		// no subject set there is no subject entry.
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				map.put(kv[i], kv[i + 1]);
			}
		}
		mActivity.startActivity(new Intent(mActivity, WebPayActivity.class));
	}

	public static void callback(int step, PayCallbackInfo info) {
		CommonCallback c = sCallback;
		// Cleared before the call, so a second result for the same payment is dropped.
		sCallback = null;
		if (c != null) {
			c.callback(step, info);
		}
	}
}
