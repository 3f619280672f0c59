/*
 * Opens LoginLoadingActivityEx with browser links and follows where each one leads. An empty link
 * goes to JoinSelectActivity. A link with only a code goes there with fromShortUrl and saves the
 * code. A full link joins the meeting. A link for another meeting while one is open asks through
 * AppDialogActivity and, once confirmed, logs in again and joins that meeting. next takes and
 * checks each started intent, and joined builds the meeting and waits for isJoinMeeting.
 */
package com.cylatra.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.AppDialogActivity;
import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.activity.LoginLoadingActivityEx;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.app.SharePreferences;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;

import meetingserver.MeetingServer;

/** A browser link opens the login screen with data: Base64("key%%DES text%%x") in the host part. */
@RunWith(RobolectricTestRunner.class)
public class FromBrowsEventTest {

	/**
	 * Joins the key, the JSON encrypted by MeetingServer.encrypt under that key and a trailing
	 * part with %%. It then Base64-encodes the UTF-8 bytes and URI-escapes the result, so Base64
	 * characters such as + and / survive as the link's host.
	 */
	private static Uri link(String json) throws Exception {
		String key = "linkkey8";
		String payload = key + "%%" + MeetingServer.encrypt(json, key) + "%%x";
		return Uri.parse("meeting://" + Uri.encode(Base64.getEncoder().encodeToString(payload.getBytes("UTF-8"))));
	}

	/** Opens the login screen with the link; the system destroys it once it has finished. */
	private static Activity open(Uri data) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<LoginLoadingActivityEx> login = Robolectric.buildActivity(LoginLoadingActivityEx.class,
				new Intent(app, LoginLoadingActivityEx.class).setData(data)).setup();
		// Destroying a finishing screen, as the system would, runs its teardown before the test
		// goes on.
		if (login.get().isFinishing()) {
			login.destroy();
		}
		return login.get();
	}

	private static Intent next(final Activity from, Class<?> screen) throws Exception {
		// Waits because the next screen may be started by delayed work. peek leaves the intent in
		// place for getNextStartedActivity to take.
		Meeting.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static VideoFragmentActivity joined(Activity login, String title) throws Exception {
		final VideoFragmentActivity meeting = Robolectric.buildActivity(VideoFragmentActivity.class,
				next(login, VideoFragmentActivity.class)).setup().get();
		// Meeting.field returns Object, hence the Boolean cast. Waiting on the flag keeps the
		// title check after the join completes.
		Meeting.waitFor(() -> (Boolean) Meeting.field(meeting, "isJoinMeeting"));
		String shown = ((TextView) meeting.findViewById(R.id.video_session_info)).getText().toString();
		assertTrue(shown, shown.contains(title));
		return meeting;
	}

	@Test
	public void linksOpenTheEntryTheFormOrTheMeetingAndAskBeforeLeavingAnother() throws Exception {
		Meeting.start();
		Activity bare = open(Uri.parse("meeting://"));
		next(bare, JoinSelectActivity.class);
		assertTrue(bare.isFinishing());

		// With no username, the form is shown and the code is saved for it.
		Activity noName = open(link("{\"pCode\":\"222333\"}"));
		assertTrue(next(noName, JoinSelectActivity.class).getBooleanExtra("fromShortUrl", false));
		assertEquals("222333", SharePreferences.getIns().getLoginPass());

		VideoFragmentActivity meeting = joined(open(link("{\"username\":\"Alice\",\"pCode\":\"123456\"}")), Meeting.TITLE);
		assertEquals("Alice", SharePreferences.getIns().getLoginNick());

		// A second link during a meeting finishes the login screen at once and starts the
		// confirmation dialog instead.
		Activity another = open(link("{\"username\":\"Bob\",\"pCode\":\"222333\"}"));
		assertTrue(another.isFinishing());
		AppDialogActivity ask = Robolectric.buildActivity(AppDialogActivity.class,
				next(another, AppDialogActivity.class)).setup().get();
		assertEquals(ask.getString(R.string.person_is_transform_meeting),
				((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		// Confirming makes the open meeting start a new login screen and finish itself. That login
		// must then join the meeting titled Design review.
		Activity relogin = Robolectric.buildActivity(LoginLoadingActivityEx.class,
				next(meeting, LoginLoadingActivityEx.class)).setup().get();
		assertTrue(meeting.isFinishing());
		joined(relogin, "Design review");
	}
}
