/*
 * MD5 of the five arguments joined without separators, returned as 32 lowercase hex digits.
 */
package com.quadania.bob;

import java.math.BigInteger;
import java.security.MessageDigest;

public class BobMD5 {
	public static String encryptByMD5(String cmd, String account, String version, String deviceInfo, String platform) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((cmd + account + version + deviceInfo + platform).getBytes("UTF-8"));
			// %032x restores the leading zeros BigInteger drops, so a digest starting with byte
			// 0x0f still yields 32 characters.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
