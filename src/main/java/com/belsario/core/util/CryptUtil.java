package com.belsario.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密工具
 * 
 */
public class CryptUtil {

	/**
	 * AES加密。AES/ECB/PKCS5Padding with a 128-bit key taken from the first 16 bytes of
	 * SHA-256(key as UTF-8); data is encoded as UTF-8, and the result is Base64 text with no line
	 * breaks. The server decrypts with the same key string, so both sides must use the same key.
	 * 
	 * @param data
	 *            明文
	 * @param key
	 *            密钥字符串
	 * @return Base64编码的密文
	 * @throws Exception
	 *             a null data or key, or a missing cipher
	 */
	public static String encrypt(String data, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		SecretKeySpec aesKey = new SecretKeySpec(hash, 0, 16, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey);
		byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

}
