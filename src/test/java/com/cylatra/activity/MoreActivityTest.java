package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylatra.Meeting;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.sdk.SdkUIController;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** Help from More (app flow only) and from Info opens the in-app browser on the help page. */
	@Test
	public void helpFromMoreAndInfoLoadsTheHelpAddressAndIsHiddenInTheSdk() throws Exception {
		Meeting.start();
		// The app controller is set before MoreActivity is built, because the help row is shown
		// only in the app flow.
		NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.helpLayout).performClick();
		EmSelfBrowserActivity help = Robolectric.buildActivity(EmSelfBrowserActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals("https://127.0.0.1:8443/help/index_en.html", loaded(help));

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.helpLayout).performClick();
		help = Robolectric.buildActivity(EmSelfBrowserActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("https://127.0.0.1:8443/help/index_en.html", loaded(help));

		// After switching to a plain SdkUIController, a rebuilt More screen must hide the help
		// row.
		NetMettingApplication.getInstance().setSdkUIController(new SdkUIController(null));
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.helpLayout).getVisibility());
	}

	/** The address the browser loaded, once the server has answered it with an HTML page. */
	private static String loaded(Activity browser) throws Exception {
		// The WebView is found as the second child of the content view's first child, so a change
		// to the browser's layout breaks this lookup.
		ViewGroup page = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl();
		// The URL is really fetched, so the test fails unless the server answers 200 with a
		// text/html content type.
		HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, served.getResponseCode());
		assertTrue(served.getContentType().startsWith("text/html"));
		return url;
	}
}
