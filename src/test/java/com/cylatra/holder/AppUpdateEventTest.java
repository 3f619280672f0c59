/*
 * Exercises AppUpdateEvent's check and download. check writes an offer properties file, points the
 * autoupdate.offer system property at it, sets the installed versionCode to 3 and takes the
 * listener's answer. For downloads the test also registers itself on EventBus, so
 * onEventMainThread adds download events to the same answers list. end then scans that list for a
 * terminal type.
 */
package com.cylatra.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.cylatra.Meeting;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.entity.EventBusObject;
import com.cylatra.service.AppUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The update check and download through AppUpdateEvent, answered by the update stand-in from an offer file. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateEventTest {

	/**
	 * Shared by the listener, which adds the info or null, and by EventBus, which adds
	 * EventBusObject events. check clears it before each run.
	 */
	private final List<Object> answers = new ArrayList<Object>();

	/**
	 * EventBus finds this by its name and parameter type once the test registers itself, and
	 * delivers on the main thread.
	 */
	public void onEventMainThread(EventBusObject event) {
		answers.add(event);
	}

	/** Offers the version (app: 3) and package file, runs the check; returns the info, or null when up to date. */
	private AppUpdateInfo check(int versionCode, String apk) throws Exception {
		Meeting.start();
		Context app = NetMettingApplication.getAppContext();
		// The installed version is 3, so offers of 4 and 2 fall on either side of it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
		File offer = File.createTempFile("offer", ".properties");
		Files.write(offer.toPath(), ("versionCode=" + versionCode + "\nchangeLog=Faster\napk=" + apk).getBytes());
		System.setProperty("autoupdate.offer", offer.getPath());
		answers.clear();
		// A true flag records the info and a false one records null, so callers can tell an update
		// from being up to date.
		AppUpdateEvent.getInstance().setCheckUpdateListener((flag, info, install) -> answers.add(flag ? info : null));
		AppUpdateEvent.getInstance().checkUpdateApp();
		// Nothing may be recorded synchronously. The idle then lets the answer arrive, and the
		// first entry is taken out and returned.
		assertTrue("answered later, not inside the call", answers.isEmpty());
		Meeting.idle(100);
		return (AppUpdateInfo) answers.remove(0);
	}

	@Test
	public void aNewerOfferReachesCheckInfoAndAnOlderIsUpToDate() throws Exception {
		AppUpdateInfo newer = check(4, "/none.apk");
		assertEquals(4, newer.getAppVersionCode());
		assertEquals("Faster", newer.getAppChangeLog());
		assertNull(check(2, "/none.apk"));
	}

	@Test
	public void aDownloadEndsIn29004WithTheFileAndAMissingFileIn29003() throws Exception {
		File apk = File.createTempFile("app", ".apk");
		// 200000 zero bytes give a known size to compare with the downloaded copy; the content
		// does not matter.
		Files.write(apk.toPath(), new byte[200000]);
		AppUpdateInfo offer = check(4, apk.getPath());
		EventBus.getDefault().register(this);
		AppUpdateEvent.getInstance().updateApp(offer);
		EventBusObject end = end();
		assertEquals(29004, end.getType());
		assertEquals(apk.length(), new File(end.getStrInfo()).length());
		// indexOf finds the end event in the collected list, and the entry just before it must be
		// of type 29005.
		assertEquals("progress came first", 29005, ((EventBusObject) answers.get(answers.indexOf(end) - 1)).getType());

		// Because check clears answers before this second download, the earlier 29004 is gone and
		// end can only find the new outcome.
		AppUpdateEvent.getInstance().updateApp(check(4, "/no/such/app.apk"));
		assertEquals(29003, end().getType());
	}

	@Test
	public void theUpdateServiceRunsWhenStartedByAnIntent() throws Exception {
		Meeting.start();
		Context app = NetMettingApplication.getAppContext();
		// Only requires handleIntent to return without throwing.
		Robolectric.buildIntentService(AppUpdateService.class, new Intent(app, AppUpdateService.class)).create().handleIntent();
	}

	/** Waits for the download's end: 29004 (done) or 29003 (failed). */
	private EventBusObject end() throws Exception {
		// A one-element array lets the lambda store its find, since captured locals must be
		// effectively final. Later matches overwrite earlier ones, so the last terminal event in
		// the list is returned.
		final EventBusObject[] end = new EventBusObject[1];
		Meeting.waitFor(() -> {
			for (Object e : answers) {
				int type = ((EventBusObject) e).getType();
				if (type == 29004 || type == 29003) {
					end[0] = (EventBusObject) e;
				}
			}
			return end[0] != null;
		});
		return end[0];
	}
}
