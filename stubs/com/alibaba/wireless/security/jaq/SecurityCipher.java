// Stand-in for the Alibaba security SDK's cipher: AES/CBC keyed by the key's SHA-256, IV first, Base64 text.
package com.alibaba.wireless.security.jaq;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.util.Base64;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityCipher {
	public SecurityCipher(Context c) {}

	public String encryptString(String s, String k) throws JAQException {
		return Base64.encodeToString(encryptBinary(s.getBytes(UTF_8), k), Base64.NO_WRAP);
	}

	public String decryptString(String s, String k) throws JAQException {
		try {
			return new String(decryptBinary(Base64.decode(s, Base64.NO_WRAP), k), UTF_8);
		} catch (IllegalArgumentException e) {
			throw new JAQException(2);
		}
	}

	public byte[] encryptBinary(byte[] b, String k) throws JAQException {
		return run(b, k, true);
	}

	public byte[] decryptBinary(byte[] b, String k) throws JAQException {
		return run(b, k, false);
	}

	public String atlasEncryptString(String s) throws JAQException {
		return encryptString(s, "jaq-stand-in");
	}

	private static byte[] run(byte[] b, String k, boolean encrypt) throws JAQException {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(k.getBytes(UTF_8)), "AES");
			if (encrypt) {
				c.init(Cipher.ENCRYPT_MODE, key);
				byte[] out = c.doFinal(b);
				return ByteBuffer.allocate(16 + out.length).put(c.getIV()).put(out).array();
			}
			c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(b, 0, 16));
			return c.doFinal(b, 16, b.length - 16);
		} catch (Exception e) {
			throw new JAQException(2);
		}
	}
}
