/*
 * Looks up resource ids by name in the app's own package. getIdentifier returns 0 when no such
 * resource exists.
 */
package com.quadania.websdk.payment.util;

import android.content.Context;

public class ReflectUtils {
	public static int getId(Context c, String name, String type) {
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	public static int getLayoutId(Context c, String name) {
		return getId(c, name, "layout");
	}

	public static int getStringId(Context c, String name) {
		return getId(c, name, "string");
	}
}
