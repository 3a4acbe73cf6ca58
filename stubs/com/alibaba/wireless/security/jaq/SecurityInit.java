// Stand-in for the Alibaba security SDK's start: javax.crypto needs no setup (0: ready).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {
	public static int Initialize(Context c) throws JAQException {
		return 0;
	}
}
