/*
 * One shared logger writing info messages under the tag "WebPay".
 */
package com.quadania.websdk.payment.util;

import android.util.Log;

public class Logger {
	private static final Logger sLogger = new Logger();

	public static Logger getLogger() {
		return sLogger;
	}

	public void i(String msg) {
		Log.i("WebPay", msg);
	}
}
