package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylatra.Meeting;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerEndTest {

	@Test
	public void anAttendeeWhoseMeetingIsEndedIsWarnedThenTheHostAppIsTold() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		host.leave(true, null);

		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertEquals(meeting.getString(R.string.leave_err_close_tip), Meeting.toast());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue(meeting.isFinishing());
	}
}
