package com.cylatra.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Decodes protocol data: the meeting passcodes of the login answer (DES with the answer's
 * "deskey") and the Base64 payload of a browser link.
 */
public class DecryptUtils {

	/**
	 * The Base64-decoded UTF-8 text; "" when the text does not decode.
	 */
	public static String getFromBase64(String text) {
		try {
			return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Base64-decodes the text and decrypts it with DES/ECB/PKCS5Padding under the key's UTF-8
	 * bytes (the first 8 are used).
	 */
	public static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}
}
