/*
 * Parameters of one web payment order. The constructor takes the required ones, and subject and
 * paypeople are set separately. The fields are package-private, so SDKLibPlatform.pay reads them
 * directly and skips any left null.
 */
package com.quadania.websdk.payment.common;

public class LibPlatform {
	String appid, pid, timestamp, payid, notify, uid, fee, order3rd, viewtype, v, sign, subject, paypeople;

	public LibPlatform(String appid, String pid, String timestamp, String payid, String notify, String uid,
			String fee, String order3rd, String viewtype, String v, String sign) {
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.payid = payid;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.v = v;
		this.sign = sign;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPaypeople(String paypeople) {
		this.paypeople = paypeople;
	}
}
