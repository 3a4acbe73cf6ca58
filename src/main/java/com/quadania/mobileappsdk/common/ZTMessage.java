/*
 * Error code and JSON body that sendMessage passes to IZTListener.onFinished.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

public class ZTMessage {
	public int errcode;
	public JSONObject json;
}
