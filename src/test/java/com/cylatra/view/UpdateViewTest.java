/*
 * Walks the update row of InfoActivity through the update flow. The offer file is chosen with the
 * "autoupdate.offer" system property. A missing file means up to date, so the row shows the
 * up-to-date tip. An offer with a higher version code opens a dialog with the change log.
 * Accepting it copies the package on a background thread and then shows the download-done tip. The
 * install prompt started next hands the copied file to the system installer.
 */
package com.cylatra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.AppDialogActivity;
import com.cylatra.activity.InfoActivity;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateViewTest {

	@Test
	public void updateRowSaysUpToDateOrShowsTheOfferDownloadsAndHandsThePackageToTheInstaller() throws Exception {
		Meeting.start();
		Application app = RuntimeEnvironment.getApplication();
		// A path with no file yields no offer, so the check answers with nulls.
		System.setProperty("autoupdate.offer", "/no/such/offer.properties");
		final InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.update_layout).performClick();
		Meeting.idle(100);
		assertEquals(app.getString(R.string.update_is_new_version), text(info, R.id.update_new_version_tips));

		File apk = File.createTempFile("app", ".apk");
		File offer = File.createTempFile("offer", ".properties");
		FileWriter w = new FileWriter(offer);
		// versionCode 99 must exceed the app's own code, or no offer is made. The apk key points
		// at the temp file that will be copied.
		w.write("versionCode=99\nchangeLog=Faster joining<br>Clearer video\napk=" + apk.getPath() + "\n");
		w.close();
		System.setProperty("autoupdate.offer", offer.getPath());
		info.findViewById(R.id.update_layout).performClick();
		Meeting.idle(100);
		Dialog offered = ShadowDialog.getLatestDialog();
		// The "<br>" in the change log must show as a CRLF line break.
		assertEquals("Faster joining\r\nClearer video", text(offered, R.id.message));
		offered.findViewById(R.id.negativeButton).performClick(); // OK: download
		// The copy runs on its own thread and reports through the main looper, so the test polls
		// until the tip text changes.
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.getString(R.string.update_has_download_install_tips).equals(text(info, R.id.update_tips));
			}
		});

		Intent ask = shadowOf(app).getNextStartedActivity();
		// The prompt is built from the started intent, so it sees the same extras the app sent.
		AppDialogActivity install = Robolectric.buildActivity(AppDialogActivity.class, ask).setup().get();
		install.findViewById(R.id.negativeButton).performClick(); // OK: install
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer's data must point at an existing file, which is the copied package.
		assertTrue(new File(installer.getData().getPath()).isFile());
	}

	/**
	 * Looks the view up in a Dialog or an Activity, so one helper serves the row tips and the
	 * offer dialog.
	 */
	private static String text(Object screen, int id) {
		TextView view = (TextView) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id)
				: ((android.app.Activity) screen).findViewById(id));
		return view.getText().toString();
	}
}
