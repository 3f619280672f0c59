/*
 * Walks from the meeting to More and then to the rename screen, building each one from the intent
 * the previous screen started. A blank name must toast join_name_tip, keep the screen open, and
 * leave the name the other user sees unchanged. A name with surrounding spaces must reach the
 * other user trimmed and be stored as the login nick.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameChangeActivityTest {

	/** More → Change name: an empty name is refused; a new one is sent, stored and seen by the other user. */
	@Test
	public void renameIsSentStoredAndSeenByTheOtherUserButAnEmptyNameIsNot() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		RtSdk bob = Meeting.other("room-1001");
		// The own user id comes from RtSDKLive's SDK, so the other participant can look this user
		// up by it.
		final long alice = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId();
		meeting.findViewById(R.id.video_more_layout).performClick();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(meeting).getNextStartedActivity()).setup().get();
		more.findViewById(R.id.changeNameLayout).performClick();
		NameChangeActivity rename = Robolectric.buildActivity(NameChangeActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		EditText name = (EditText) rename.findViewById(R.id.name);
		assertEquals("Alice", name.getText().toString());
		String before = bob.getUserById(alice).getName();
		assertEquals("the name given at join reaches the room", "Alice", before);

		Meeting.idle(3000);
		name.setText("  ");
		rename.findViewById(R.id.btnright).performClick();
		Meeting.idle(100);
		assertEquals(rename.getString(R.string.join_name_tip), Meeting.toast());
		assertFalse(rename.isFinishing());
		// Matching the name read before shows that nothing was sent for the blank input.
		assertEquals(before, bob.getUserById(alice).getName());

		name.setText(" Alice Smith ");
		rename.findViewById(R.id.btnright).performClick();
		// The test waits on the other user's view of the name, because the rename has to travel
		// through the room.
		Meeting.waitFor(() -> "Alice Smith".equals(bob.getUserById(alice).getName()));
		assertEquals("Alice Smith", SharePreferences.getIns().getLoginNick());
	}
}
