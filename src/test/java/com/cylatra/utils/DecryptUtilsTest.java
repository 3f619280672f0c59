/*
 * Checks that a browser link survives the round trip. The server's non-public static encrypt
 * method is reached by reflection and builds the middle part. The whole link is then
 * Base64-encoded and passed to DecryptUtils. The decoded text is split on "%%" into key, cipher
 * text and a trailing flag, and the cipher text is decrypted with the key.
 */
package com.cylatra.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import meetingserver.MeetingServer;

@RunWith(RobolectricTestRunner.class)
public class DecryptUtilsTest {

	/** A browser link as FromBrowsEvent reads it: Base64 of "key%%DES text%%…", the text encrypted as the server does. */
	@Test
	public void aBrowserLinkDecodesToItsUtf8ParametersAndAnUndecodableOneToNothing() throws Exception {
		// getDeclaredMethod plus setAccessible is needed because encrypt is not public, and
		// invoke(null, …) works only because it is static.
		Method encrypt = MeetingServer.class.getDeclaredMethod("encrypt", String.class, String.class);
		encrypt.setAccessible(true);
		String json = "{\"username\":\"张三\",\"pcode\":\"123456\"}";
		String link = "k3Y9xQ7w%%" + encrypt.invoke(null, json, "k3Y9xQ7w") + "%%1";
		String[] parts = DecryptUtils.getFromBase64(Base64.encodeToString(link.getBytes("UTF-8"), Base64.NO_WRAP)).split("%%");
		assertEquals(json, DecryptUtils.decrypt(parts[1], parts[0]));
		// Input that is not valid Base64 must come back as an empty string, not as an exception.
		assertEquals("", DecryptUtils.getFromBase64("%%%"));
	}
}
