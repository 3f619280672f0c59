/*
 * Captures the LogoService intent that joining a meeting starts and runs the service by hand
 * twice, counting type-31001 EventBus posts with a registered recorder. The first run must store
 * the switch and stamp, leave logo.png unpacked and the zip deleted, and the entry screen's splash
 * background then becomes a bitmap. The second run, after the file is deleted, must post once more
 * without bringing the file back.
 */
package com.cylatra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.cylatra.Meeting;
import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.entity.EventBusObject;
import com.cylatra.utils.UnZipUtils;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LogoServiceTest {

	/**
	 * Records the type of every posted event; the list is thread-safe, since waits read it while
	 * posts may come from other threads.
	 */
	public static class Events {
		final List<Integer> types = new CopyOnWriteArrayList<Integer>();

		public void onEvent(EventBusObject event) {
			types.add(event.getType());
		}
	}

	private static int logoEvents(Events events) {
		// Counts 31001 posts only, ignoring other event types.
		return Collections.frequency(events.types, 31001);
	}

	/** On join the customer logo is fetched and unpacked, stored with its stamp, 31001 posted, and the app's entry screen shows it; an unchanged stamp is not fetched again. */
	@Test
	public void joinFetchesTheChangedLogoOnceAndTheEntryScreenShowsIt() throws Exception {
		final Events events = new Events();
		EventBus.getDefault().register(events);
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		Intent start;
		// Joining starts several services, so the started intents are scanned until the
		// LogoService one turns up.
		do {
			start = shadowOf(meeting).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(LogoService.class.getName()));

		// The service is created and its intent handled by hand, since Robolectric does not run
		// started services.
		Robolectric.buildIntentService(LogoService.class, start).create().handleIntent();
		Meeting.waitFor(() -> logoEvents(events) == 2);
		assertTrue(SharePreferences.getIns().getCustomizedSwitch());
		assertEquals("20240601120000", SharePreferences.getIns().getCustomizedLogoTimeStamp());
		File logo = new File(UnZipUtils.getOutPathString(), "logo.png");
		assertTrue(logo.isFile());
		// The downloaded zip is removed once unpacked; only the output folder keeps the logo.
		assertFalse(new File(UnZipUtils.getZipFileString()).exists());

		// The app's UI controller is set before the entry screen is built, so that screen can show
		// the logo.
		NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
		JoinSelectActivity entry = Robolectric.buildActivity(JoinSelectActivity.class).setup().get();
		BitmapDrawable shown = (BitmapDrawable) entry.findViewById(R.id.splash_layout).getBackground();
		assertNotNull(shown.getBitmap());

		// With the file deleted, a refetch would show as the logo reappearing.
		logo.delete();
		Robolectric.buildIntentService(LogoService.class, start).create().handleIntent();
		Meeting.waitFor(() -> logoEvents(events) == 3);
		// Waits a further second so that a late extra post would still be caught by the count
		// below.
		Thread.sleep(1000);
		assertEquals(3, logoEvents(events));
		assertFalse(logo.exists());
		assertTrue(SharePreferences.getIns().getCustomizedSwitch());
	}
}
