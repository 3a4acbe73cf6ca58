/*
 * Base of the payment SDK. newInstance always builds a ZTLibPayWebSdk bound to the activity, and
 * getInstance returns it, or null before then. initQuadaNia keeps the listener, and
 * payOrderQuadaNia stores the order and calls the subclass's postPayQuadaNia. The subclass can
 * read the order via getPayInfo and report through sendMessage. The login and role hooks do
 * nothing here.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quadania.pay.websdk.ZTLibPayWebSdk;

public abstract class IZTLibBase {
	private static IZTLibBase sInstance;
	protected Activity mActivity;
	private IZTListener mListener;
	private ZTPayInfo mPayInfo;

	public static void newInstance(Activity activity) {
		sInstance = new ZTLibPayWebSdk();
		sInstance.mActivity = activity;
	}

	public static IZTLibBase getInstance() {
		return sInstance;
	}

	public void initQuadaNia(String gameId, String appName, boolean isLandScape, IZTListener listener) {
		mListener = listener;
	}

	public void loginQuadaNia(String zoneId, String zoneName, boolean isAutoLogin) {}

	public void loginOkQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {}

	public void createRoleQuadaNia(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {}

	public void roleLevelUpQuadaNia(String roleId, String roleName, String zoneId, String zoneName, int level) {}

	public ZTPayInfo convertPayOrder() {
		return new ZTPayInfo();
	}

	public void payOrderQuadaNia(ZTPayInfo info) {
		mPayInfo = info;
		postPayQuadaNia();
	}

	public ZTPayInfo getPayInfo() {
		return mPayInfo;
	}

	protected abstract void postPayQuadaNia();

	protected void sendMessage(int what, ZTMessage msg) {
		// Delivered on the main thread, and needs initQuadaNia to have set the listener first.
		new Handler(Looper.getMainLooper()).post(() -> mListener.onFinished(what, msg.errcode, msg.json));
	}

	public abstract int getPlatform();

	protected abstract String getAdapter();
}
