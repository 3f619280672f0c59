package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.utils.PermissionUtils;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class JoinSelectActivityTest {

	@Test
	public void entryScreenShowsItsPartsChecksPermissionsAndUpdateAndOpensJoinAndInfo() throws Exception {
		File offer = File.createTempFile("offer", ".properties");
		// The offer carries versionCode 99 and an apk path. The test checks only that a notice is
		// posted, not any download.
		Files.write(offer.toPath(), "versionCode=99\napk=/none.apk".getBytes());
		System.setProperty("autoupdate.offer", offer.getPath());
		Meeting.start();
		NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
		Application app = RuntimeEnvironment.getApplication();

		JoinSelectActivity entry = Robolectric.buildActivity(JoinSelectActivity.class).setup().get();
		// Idles four seconds so that work the screen posts with a delay has run before its views
		// and notifications are checked.
		Meeting.idle(4000);
		assertTrue(entry.findViewById(R.id.login_layout).getBackground() instanceof GifDrawable);
		assertTrue(entry.findViewById(R.id.splash_layout).getBackground() != null);
		assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + ". All rights reserved.",
				((TextView) entry.findViewById(R.id.join_text_desc)).getText().toString());
		View join = entry.findViewById(R.id.join_text_btn);
		assertEquals(View.VISIBLE, join.getVisibility());
		// the newer offer was found and announced
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		// the permissions are asked; a refusal shows the dialog whose OK opens the app settings
		ShadowActivity.PermissionsRequest asked = shadowOf(entry).getLastRequestedPermission();
		assertTrue(asked.requestedPermissions.length > 0);
		// One DENIED entry is passed back, however many permissions were asked. That is enough for
		// the screen to start the dialog activity, which is read from the application's started
		// queue, not the activity's.
		entry.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		AppDialogActivity dialog = Robolectric.buildActivity(AppDialogActivity.class, dialogIntent).setup().get();
		assertEquals(app.getString(R.string.permission_camera_tips),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// In this dialog the negativeButton is the one that opens the app details settings page,
		// as the next assertion checks.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(dialog).getNextStartedActivity().getAction());

		// Each getNextStartedActivity call takes the next queued intent, so every check has to
		// follow its own click.
		join.performClick();
		assertEquals(JoinWatchWordActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		entry.findViewById(R.id.info_btn).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

		// from a short link it goes straight on to the join form; without network it says so
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With every permission in PermissionUtils.PERMISSIONS granted, the linked screen's first
		// started intent can be checked as the join form.
		shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
		Intent fromLink = new Intent(app, JoinSelectActivity.class).putExtra("fromShortUrl", true);
		JoinSelectActivity linked = Robolectric.buildActivity(JoinSelectActivity.class, fromLink).setup().get();
		// A short idle lets the linked screen start the form and post its toast.
		Meeting.idle(100);
		Intent form = shadowOf(linked).getNextStartedActivity();
		assertEquals(JoinWatchWordActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(form.getBooleanExtra("fromShortUrl", false));
		// The active network was cleared above, so the disconnect toast is expected even though
		// the form still starts.
		assertEquals(app.getString(R.string.net_disconnect), Meeting.toast());
	}
}
