/*
 * Checks that joining with HOST_CODE takes the host role from a user already in the room and
 * announces it in a toast. It then checks that the second of the two leave-dialog items ends the
 * meeting: the host's onExit receives the meeting screen, and the other user sees no users left.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.cylatra.Meeting;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EndMeetingTest {

	@Test
	public void theHostCodeMakesTheUserHostWhoEndsTheMeetingForAllFromTheLeaveDialog() throws Exception {
		// Joins before Alice so there is a first user who has to give the host role up.
		RtSdk other = Meeting.other("room-1001");
		final VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.HOST_CODE).get();
		assertFalse("the first user gave the role up", other.getSelfUserInfo().IsHost());
		assertEquals("Alice is the host now.", Meeting.toast());

		meeting.findViewById(R.id.video_cancel_layout).performClick();
		LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container);
		assertEquals("a host can leave or end", 2, items.getChildCount());
		items.getChildAt(1).performClick();

		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue("the other user is out of the ended meeting", other.getAllUsers().isEmpty());
	}
}
