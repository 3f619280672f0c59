/*
 * Walks from the meeting screen through More to Feedback, types a message and submits it.
 * Robolectric only records started services, so the test finds the UploadServices intent itself
 * and runs the service by hand. It then waits for the server's received files and checks the local
 * log folder and the zip.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.service.UploadServices;
import com.netmeetingsdk.R;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackProblemActivityTest {

	/** More → Feedback: the logs go zipped with a password to :8080, the text to :8888, and the local pair is deleted. */
	@Test
	public void feedbackUploadsTheLogsAndTheTextAndDeletesTheLocalPair() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		meeting.findViewById(R.id.video_more_layout).performClick();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(meeting).getNextStartedActivity()).setup().get();
		more.findViewById(R.id.feedback_layout).performClick();
		FeedbackProblemActivity feedback = Robolectric.buildActivity(FeedbackProblemActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();

		// The timestamp makes the message unique, so Meeting.upload cannot match a text file left
		// by an earlier run.
		final String message = "Sound drops " + System.currentTimeMillis();
		((EditText) feedback.findViewById(R.id.content_insert)).setText(message);
		// The counter label must show the message length formatted with feedback_count_num.
		assertEquals(feedback.getString(R.string.feedback_count_num, message.length()),
				((TextView) feedback.findViewById(R.id.feed_count)).getText().toString());
		feedback.findViewById(R.id.feed_back_commit).performClick();
		Intent upload;
		// Other services may have been started first; skips intents until the one for
		// UploadServices.
		do {
			upload = shadowOf(feedback).getNextStartedService();
		} while (!upload.getComponent().getClassName().equals(UploadServices.class.getName()));
		assertEquals(message, upload.getStringExtra(UploadServices.UPLOAD_MESSAGE));
		Robolectric.buildIntentService(UploadServices.class, upload).create().handleIntent();

		final File logDir = new File(Environment.getExternalStorageDirectory(), "gensee/log");
		final File[] received = new File[1];
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				received[0] = Meeting.upload(message);
				// Done only when the server holds the text file and no .zip or .txt is left in the
				// local log folder.
				return received[0] != null && logDir.list((d, n) -> n.endsWith(".zip") || n.endsWith(".txt")).length == 0;
			}
		});
		// The zip shares the text file's name without ".txt"; that shared id is expected to start
		// with "1_room-1001_".
		String fid = received[0].getName().replace(".txt", "");
		assertTrue(fid, fid.startsWith("1_room-1001_"));
		ZipFile zip = new ZipFile(new File(received[0].getParentFile(), fid + ".zip"));
		// Checks only that the zip is encrypted and that its first entry is a .log file; no
		// password is tried.
		assertTrue(zip.isEncrypted());
		assertTrue(zip.getFileHeaders().get(0).getFileName().endsWith(".log"));
	}
}
