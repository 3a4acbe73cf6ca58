/*
 * Groups string constants for the payment SDK: intent keys and scheme identifiers, the parameter
 * names of a pay order, and the server base address with its app path under it.
 */
package com.quadania.websdk.payment.util;

public class ConstantsUtil {
	public static class Data {
		/**
		 * sdk传输intent string类型数据的key
		 */
		public static final String SCHAMENAME = "schemename";
		/**
		 * sdk支付宝标识符
		 */
		public static final String SCHAME_ALIPAY_DUT = "alipay.dut";
		/**
		 * sdk中国移动MM支付标识符
		 */
		public static final String SCHAME_UMPAY = "umpay";
		/**
		 * sdk 中国移动 data 参数
		 */
		public static final String SCHAME_UMPAY_ORDER = "umpaystr";

		/**
		 * 中国移动支付包名路径
		 */
		public static final String UMPAY_PACKAGE = "com.umspay.nocard.websdk";
	}

	public static class KEY {

		/**
		 * Most of these names match the JSON keys read from the pay info extra, and ORDER3RD is
		 * also used to fetch the order from GammPayFactory when an exit is reported.
		 */
		public static final String ORDER3RD = "order3rd";
		public static final String UID = "uid";
		public static final String TIMESTAMP = "timestamp";
		public static final String NOTIFY = "notify";
		public static final String FEE = "fee";
		public static final String SUBJECT = "subject";
		public static final String PAYPEOPLE = "paypeople";
		public static final String SIGN = "sign";
		public static final String PID = "pid";
		public static final String APPID = "appid";
		public static final String PAYID = "payid";
		public static final String MISHORIZONTALSCREEN = "mIsHorizontalScreen";
	}

	public static class URL {
		public static final String BASIC_URL = "http://pay.vendor.example:8000";
		public static final String APP_SHIP_URL = "http://pay.vendor.example:8000/app";
	}
}
