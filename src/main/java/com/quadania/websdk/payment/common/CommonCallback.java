/*
 * Callback contract for payment results: step is one of the hex codes below, and backInfo carries
 * details such as the order and an exception message.
 */
package com.quadania.websdk.payment.common;

public interface CommonCallback {
	public static final int SUCCESS = 0x0A;// 支付成功
	public static final int FAILE = 0x14;// 支付失败
	public static final int EXCEPTION = 0x1E;// 异常
	public static final int NETWORK = 0x28;// 网络异常
	public static final int EXIT = 0x32;// 停止支付，退出
	public static final int REPLACE_RECHARGE = 0x46;// 替代充值成功

	public void callback(int step, PayCallbackInfo backInfo);
}
