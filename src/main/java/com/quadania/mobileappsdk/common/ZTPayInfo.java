/*
 * Order data filled through setters before payOrderQuadaNia; convertPayOrder supplies a blank one.
 * Of its fields, only the JSON extra has a getter here.
 */
package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

public class ZTPayInfo {
	private int mAmount;
	private String mProductId, mProductName, mMoneyName, mExtra, mOrderId;
	private JSONObject mJsonExtra;

	public void setAmount(int amount) {
		mAmount = amount;
	}

	public void setProductId(String id) {
		mProductId = id;
	}

	public void setProductName(String name) {
		mProductName = name;
	}

	public void setMoneyName(String name) {
		mMoneyName = name;
	}

	public void setExtra(String extra) {
		mExtra = extra;
	}

	public void setOrderId(String id) {
		mOrderId = id;
	}

	public void setJsonExtra(JSONObject json) {
		mJsonExtra = json;
	}

	public JSONObject getJsonExtra() {
		return mJsonExtra;
	}
}
