// Stand-in for the Alibaba security SDK's error, with its code.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
	private final int code;

	public JAQException(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
