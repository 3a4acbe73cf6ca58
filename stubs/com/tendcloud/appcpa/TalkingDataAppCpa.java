package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK: init only logs the app id and channel. */
public class TalkingDataAppCpa {
	public static void init(Context context, String appId, String channel) {
		Log.d("TalkingData", "init " + appId + " " + channel);
	}
}
