/*
 * Result detail for CommonCallback: the order3rd value and the page's message.
 */
package com.quadania.websdk.payment.common;

public class PayCallbackInfo {
	private String mOrder3rd, mExceptionMsg;

	public void setOrder3rd(String order3rd) {
		mOrder3rd = order3rd;
	}

	public void setExceptionMsg(String msg) {
		mExceptionMsg = msg;
	}
}
