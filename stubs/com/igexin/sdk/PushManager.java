package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push service's client: an id is made at initialize and kept in the app's
 * preferences, and push is only switched on and off.
 */
public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private String clientId;
	public boolean pushOn;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).apply();
		}
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public String getClientid(Context context) {
		return clientId;
	}
}
