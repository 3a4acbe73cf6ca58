/*
 * Debug logging under the tag "ZTLog".
 */
package com.quadania.mobileappsdk.common;

import android.util.Log;

public class ZTGiantCommonUtils {
	public static class ZTLog {
		public static void d(String msg) {
			Log.d("ZTLog", msg);
		}
	}
}
