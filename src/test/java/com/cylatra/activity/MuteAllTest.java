/*
 * The joined user mutes everyone from the contacts screen while an attendee and a presenter both
 * have open mics. The presenter keeps the mic and the attendee loses it. A second click lifts the
 * mute: RtSDKLive's mute data returns to 0, the attendee's mic stays closed, and the description
 * text switches back.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuteAllTest {

	@Test
	public void hostMutesAllButThePresenterThenUnmutesWithoutReopeningMics() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Hal", Meeting.ATTENDEE_CODE).get();
		RtSdk bob = Meeting.other("room-1001");
		bob.audioOpenMic(null);
		RtSdk pat = Meeting.other("room-1001");
		// The presenter role is granted before the mic opens, so the exemption is tested on a mic
		// opened by a presenter.
		pat.roomGrantPresentor(pat.getSelfUserInfo().getId(), null);
		pat.audioOpenMic(null);
		// Each 300 ms idle lets the room changes reach the joined user's screens before they are
		// checked.
		Meeting.idle(300);
		ContactActivity contacts = Meeting.contacts(meeting);
		TextView desc = (TextView) contacts.findViewById(R.id.mute_desc);

		contacts.findViewById(R.id.mute_layout).performClick();
		Meeting.idle(300);
		assertEquals(1, RtSDKLive.getInstance().getMuteData());
		assertFalse(bob.getSelfUserInfo().IsAudioOpen());
		assertTrue(pat.getSelfUserInfo().IsAudioOpen());
		assertEquals(contacts.getString(R.string.mute_cancel_all_tips), desc.getText().toString());

		contacts.findViewById(R.id.mute_layout).performClick();
		Meeting.idle(300);
		assertEquals(0, RtSDKLive.getInstance().getMuteData());
		assertFalse(bob.getSelfUserInfo().IsAudioOpen());
		assertEquals(contacts.getString(R.string.mute_can_all_tips), desc.getText().toString());
	}
}
