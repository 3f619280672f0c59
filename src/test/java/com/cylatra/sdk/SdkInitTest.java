package com.cylatra.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.NetMettingApplication;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	@Test
	public void initReadsConfigIntoConfigApp() {
		Net263MeetingSDK.init(RuntimeEnvironment.getApplication());
		assertEquals("https://127.0.0.1", ConfigApp.ADDRESS_SERVER);
		assertEquals("8443", ConfigApp.ADDRESS_SERVER_PORT);
	}
}
