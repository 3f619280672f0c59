/*
 * An attendee joins with a host already in room-1001 and receives one public chat message from the
 * host. The attendee then leaves through the meeting's cancel dialog. The test checks that the
 * exit is reported, that only the host stays in the room, and that the stored public chat is
 * emptied.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.cylatra.Meeting;
import com.cylatra.db.ChatDataBaseManager;
import com.gensee.entity.ChatMsg;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	@Test
	public void anAttendeeLeavesFromTheDialogAndTheHostAppIsTold() throws Exception {
		final RtSdk host = Meeting.other("room-1001");
		final VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		host.chatWithPublic(new ChatMsg("hello", "hello", 0, "1"), null);
		// Waiting until the stored count is 1 makes the final count of 0 meaningful: leaving
		// emptied a store that had content.
		Meeting.waitFor(() -> ChatDataBaseManager.getInstance().getPublicCount() == 1);

		meeting.findViewById(R.id.video_cancel_layout).performClick();
		LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container);
		assertEquals("an attendee can only leave", 1, items.getChildCount());
		// For an attendee the dialog offers a single item, the leave action, which is clicked
		// here.
		items.getChildAt(0).performClick();

		Meeting.waitFor(() -> !Meeting.exits.isEmpty());
		assertSame(meeting, Meeting.exits.get(0));
		assertTrue(meeting.isFinishing());
		assertEquals("only the host is left in the room", 1, host.getAllUsers().size());
		assertEquals("the chat store is emptied", 0, ChatDataBaseManager.getInstance().getPublicCount());
	}
}
