/*
 * Checks what happens when the other user of room-1001 leaves with true as its first argument. The
 * attendee's meeting shows the close toast, records itself first in Meeting.exits and finishes. A
 * plain activity opened before the meeting stays open, so only the meeting's own screens are
 * closed.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cylatra.Meeting;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerEndTest {

	@Test
	public void anAttendeeWhoseMeetingIsEndedIsWarnedThenTheHostAppIsToldAndKeepsItsScreens() throws Exception {
		Meeting.start();
		Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		host.leave(true, null);

		// Waits until an exit is recorded, rather than for a fixed time, before the toast and the
		// exit entry are checked.
		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertEquals(meeting.getString(R.string.leave_err_close_tip), Meeting.toast());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue(meeting.isFinishing());
		assertFalse("the host app's own screen stays", appScreen.isFinishing());
	}
}
