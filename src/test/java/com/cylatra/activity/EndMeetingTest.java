package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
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
	public void theHostEndsTheMeetingForAllFromTheLeaveDialog() throws Exception {
		final VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.HOST_CODE).get();
		RtSdk other = Meeting.other("room-1001");

		meeting.findViewById(R.id.video_cancel_layout).performClick();
		LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container);
		assertEquals("a host can leave or end", 2, items.getChildCount());
		items.getChildAt(1).performClick();

		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue("the other user is out of the ended meeting", other.getAllUsers().isEmpty());
	}
}
