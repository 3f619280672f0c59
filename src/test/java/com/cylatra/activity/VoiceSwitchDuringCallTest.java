/*
 * Dials a phone from the voice switch screen and twice replays to RtSDKLive the phone-service
 * status it already reports. During the countdown the call button must stay disabled. After it,
 * the button must read the hang-up text, so a repeated status does not reset the call.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceSwitchDuringCallTest {

	@Test
	public void thePhoneServiceReportedDuringACallKeepsTheCallGoing() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		meeting.findViewById(R.id.voice_switch_phone_layout).performClick();
		VoiceSwitchActivity voice = Robolectric.buildActivity(VoiceSwitchActivity.class,
				shadowOf(meeting).getNextStartedActivity()).setup().get();
		TextView call = (TextView) voice.findViewById(R.id.calling_btn);
		((EditText) voice.findViewById(R.id.insert_phone_number)).setText("010-5550123");
		call.performClick();
		Meeting.idle(1500);
		// Feeds back the current availability, as a status report arriving in the middle of the
		// call.
		RtSDKLive.getInstance().onRoomPhoneServiceStatus(RtSDKLive.getInstance().isPhoneAvailable());
		Meeting.idle(100);
		assertFalse("no second call during the countdown", call.isEnabled());

		// Another 5 s moves past the countdown to the point where VoiceSwitchTest sees the call
		// connected.
		Meeting.idle(5000);
		RtSDKLive.getInstance().onRoomPhoneServiceStatus(RtSDKLive.getInstance().isPhoneAvailable());
		Meeting.idle(100);
		assertEquals(voice.getString(R.string.phone_bottom_btn_hand_up_tips), call.getText().toString());
	}
}
