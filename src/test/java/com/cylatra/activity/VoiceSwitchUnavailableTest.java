/*
 * Joins with code 222333 instead of the attendee code, opens the voice switch screen and expects
 * the number-invisible tip with the number field disabled.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cylatra.Meeting;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceSwitchUnavailableTest {

	@Test
	public void aMeetingOfTypeZeroOffersNoPhoneAudio() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", "222333").get();
		meeting.findViewById(R.id.voice_switch_phone_img).performClick();
		VoiceSwitchActivity voice = Robolectric.buildActivity(VoiceSwitchActivity.class,
				shadowOf(meeting).getNextStartedActivity()).setup().get();
		assertEquals(voice.getString(R.string.number_invisible_tips),
				((TextView) voice.findViewById(R.id.phone_status_tips)).getText().toString());
		assertFalse(voice.findViewById(R.id.insert_phone_number).isEnabled());
	}
}
