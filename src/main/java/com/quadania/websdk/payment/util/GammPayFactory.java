/*
 * One shared store for a web payment: the order's key–value parameters, the screen orientation
 * flag and a list of activities to close together. exit finishes every registered activity and
 * forgets them.
 */
package com.quadania.websdk.payment.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GammPayFactory {
	private static final GammPayFactory sInstance = new GammPayFactory();
	/**
	 * LinkedHashMap keeps the parameters in the order pay inserted them.
	 */
	private final Map<String, String> mMap = new LinkedHashMap<>();
	private final List<Activity> mActivities = new ArrayList<>();
	private boolean mIsHorizontalScreen;

	public static GammPayFactory getInstance() {
		return sInstance;
	}

	public void setmIsHorizontalScreen(boolean horizontal) {
		mIsHorizontalScreen = horizontal;
	}

	public boolean getmIsHorizontalScreen() {
		return mIsHorizontalScreen;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public Map<String, String> getMap() {
		return mMap;
	}

	public String get(String key) {
		return mMap.get(key);
	}

	public void exit() {
		for (Activity a : mActivities) {
			a.finish();
		}
		mActivities.clear();
	}
}
