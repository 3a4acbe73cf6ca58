// Stand-in for the Alibaba security SDK's storage, kept in the app's preferences.
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStorage {
	private final SharedPreferences prefs;

	public SecurityStorage(Context c) {
		prefs = c.getSharedPreferences("SecurityStorage", Context.MODE_PRIVATE);
	}

	public void putString(String k, String v) throws JAQException {
		prefs.edit().putString(k, v).apply();
	}

	public String getString(String k) throws JAQException {
		return prefs.getString(k, "");
	}

	public void removeString(String k) throws JAQException {
		prefs.edit().remove(k).apply();
	}
}
