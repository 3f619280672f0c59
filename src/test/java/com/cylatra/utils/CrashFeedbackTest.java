package com.cylatra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.AppDialogActivity;
import com.cylatra.activity.LoginLoadingActivityEx;
import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.app.SharePreferences;
import com.cylatra.service.UploadServices;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CrashFeedbackTest {

	@Test
	public void aCrashIsRecordedAndTheNextEntryOffersToSendTheLogs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted first, so the log files can be written to external storage.
		shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
		Meeting.start();
		LogUtils.initLog(app); // as the login screen starts the logs
		// The exception is left uncaught on its own thread; join waits until it has ended and been
		// recorded.
		Thread crash = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crash.start();
		crash.join();

		// Stack files are looked for under gensee/log on external storage.
		File[] stacks = new File(Environment.getExternalStorageDirectory(), "gensee/log").listFiles();
		String written = "";
		for (File f : stacks) {
			// Only stack-*.log files are joined, so other logs in the folder do not count.
			if (f.getName().startsWith("stack-") && f.getName().endsWith(".log")) {
				written += new String(Files.readAllBytes(f.toPath()), "UTF-8");
			}
		}
		assertTrue(written, written.contains("IllegalStateException: boom"));

		// Building the entry screen triggers the check for a recorded crash.
		Robolectric.buildActivity(JoinSelectActivity.class).setup();
		Meeting.idle(600);
		// The prompt is started as a separate activity and built here from its intent.
		Intent prompt = shadowOf(app).getNextStartedActivity();
		AppDialogActivity dialog = Robolectric.buildActivity(AppDialogActivity.class, prompt).setup().get();
		assertEquals(app.getString(R.string.feedback_dialog_msg), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick(); // "Send now"
		assertEquals(UploadServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// shown once per crash
		Robolectric.buildActivity(JoinSelectActivity.class).setup();
		Meeting.idle(600);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Logged in, no room joined yet (no site or user id stored): "Send now" still uploads the logs and the text. */
	@Test
	public void theLogsAreSentBeforeAnyRoomIsJoined() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
		final LoginLoadingActivityEx login = Meeting.login("Alice", Meeting.ATTENDEE_CODE);
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		// Blank ids stand for the state before any room is joined.
		SharePreferences.getIns().putSiteId("");
		SharePreferences.getIns().putUserId("");
		LogUtils.i("CrashFeedbackTest", "before the room");
		// The time stamp makes the message unique, so the wait below matches only this upload.
		final String message = "Sent before joining " + System.currentTimeMillis();
		// The service is created and its intent handled by hand, with the message as an extra.
		Robolectric.buildIntentService(UploadServices.class, new Intent(app, UploadServices.class)
				.putExtra(UploadServices.UPLOAD_MESSAGE, message)).create().handleIntent();

		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Meeting.upload(message) != null;
			}
		});
	}
}
