/*
 * Delivers onRoomLeave with reason 5 straight to RtSDKLive after a join. It then checks that the
 * meeting screen is finishing and was recorded as the first entry in Meeting.exits.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveReasonTest {

	@Test
	public void aRoomLeaveForAReasonWithNoTextClosesTheMeetingAndTheHostAppIsTold() throws Exception {
		Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		RtSDKLive.getInstance().onRoomLeave(5);

		// The test waits until exits holds an entry, then checks that the entry is this meeting
		// screen.
		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue(meeting.isFinishing());
	}
}
