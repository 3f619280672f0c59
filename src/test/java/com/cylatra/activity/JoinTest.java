/*
 * Joins with the attendee code through Meeting.join and checks the meeting screen: the
 * session-info line must contain the meeting title and the password line the code. The check is
 * contains, so the lines may hold other text around them.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cylatra.Meeting;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

	@Test
	public void joinLogsInAndOpensTheMeetingWithTitleAndCode() throws Exception {
		ActivityController<VideoFragmentActivity> meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE);
		String shown = ((TextView) meeting.get().findViewById(R.id.video_session_info)).getText().toString();
		// The shown text is passed as the message, so a failure prints what was displayed.
		assertTrue(shown, shown.contains(Meeting.TITLE));
		String code = ((TextView) meeting.get().findViewById(R.id.video_info_password)).getText().toString();
		assertTrue(code, code.contains(Meeting.ATTENDEE_CODE));
	}
}
