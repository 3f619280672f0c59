/*
 * Checks how the SDK's config loading fills ConfigApp's server address and port. The first test
 * runs Net263MeetingSDK.init on the test application and expects the address and port from its
 * bundled config. The second builds a package holding only a URL with no port. It points the
 * application singleton's context at that package by reflection and calls loadConfig directly.
 */
package com.cylatra.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.NetMettingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	@Test
	public void initReadsConfigIntoConfigApp() {
		Net263MeetingSDK.init(RuntimeEnvironment.getApplication());
		assertEquals("https://127.0.0.1", ConfigApp.ADDRESS_SERVER);
		assertEquals("8443", ConfigApp.ADDRESS_SERVER_PORT);
	}

	/** loadConfig on a context whose assets (a package made here) hold a URL without a port. */
	@Test
	public void aUrlWithoutAPortGetsPort443() throws Exception {
		// A zip with an assets/config.properties entry is enough for AssetManager to read it as a
		// package's assets.
		File apk = File.createTempFile("config", ".apk");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/config.properties"));
		zip.write("URL=https://localhost\n".getBytes("UTF-8"));
		zip.close();
		// The AssetManager reads only the built package, so the bundled config is not visible
		// through it.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		final Resources app = RuntimeEnvironment.getApplication().getResources();
		final Resources resources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
		// Everything except getResources falls through to the test application.
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
		// context is a private field, so reflection swaps it on the singleton that loadConfig runs
		// on.
		Field field = NetMettingApplication.class.getDeclaredField("context");
		field.setAccessible(true);
		field.set(NetMettingApplication.getInstance(), context);
		NetMettingApplication.getInstance().loadConfig();
		assertEquals("https://localhost", ConfigApp.ADDRESS_SERVER);
		// The URL names no port, so the HTTPS default 443 is expected.
		assertEquals("443", ConfigApp.ADDRESS_SERVER_PORT);
	}
}
