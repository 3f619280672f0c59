/*
 * Checks that mute-all from one meeting does not carry over to the next. The stored mute flag
 * becomes true while in room-1001. The user leaves through the cancel dialog, joins room-1002 with
 * a different code, and clicks the mic, which must then show as open to the other participant
 * there.
 */
package com.cylatra.activity;

import android.widget.LinearLayout;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MuteAllNextMeetingTest {

	@Test
	public void muteAllInOneMeetingLeavesTheMicFreeInTheNextJoinedThroughTheSdk() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity first = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		host.roomSetData("mute.all", 1, null);
		// Waiting on the stored flag ensures the mute reached the preferences before leaving, so
		// the next meeting starts with it set.
		Meeting.waitFor(() -> SharePreferences.getIns().getAllMuteData());
		first.findViewById(R.id.video_cancel_layout).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container)).getChildAt(0).performClick();
		Meeting.waitFor(() -> !Meeting.exits.isEmpty());

		RtSdk other = Meeting.other("room-1002");
		VideoFragmentActivity next = Meeting.join("Alice", "222333").get();
		next.findViewById(R.id.mic_layout).performClick();
		// The open mic is read from the other participant's view of this user, looked up by the id
		// that RtSDKLive reports.
		Meeting.waitFor(() -> other.getUserById(RtSDKLive.getInstance().getSelfUserInfo().getId()).IsAudioOpen());
	}
}
