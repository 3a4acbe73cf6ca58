// Stand-in for the Alibaba security SDK's signer: hex HMAC-SHA256 (atlas: HMAC-SHA1) of the text.
package com.alibaba.wireless.security.jaq;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import java.math.BigInteger;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecuritySignature {
	public SecuritySignature(Context c) {}

	public String sign(String s, String k) throws JAQException {
		return hmac("HmacSHA256", s, k);
	}

	public String atlasSign(String s, String k) throws JAQException {
		return hmac("HmacSHA1", s, k);
	}

	private static String hmac(String alg, String s, String k) throws JAQException {
		try {
			Mac m = Mac.getInstance(alg);
			m.init(new SecretKeySpec(k.getBytes(UTF_8), alg));
			byte[] d = m.doFinal(s.getBytes(UTF_8));
			return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new JAQException(3);
		}
	}
}
