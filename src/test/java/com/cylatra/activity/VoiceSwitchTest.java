/*
 * Follows phone audio from dialing to hanging up. The test opens the voice switch screen from the
 * meeting, checks number validation, dials and watches the countdown and the connected state. Back
 * in the meeting, the mic button must toggle the phone user's audio and leave the user's own
 * unchanged. A second press on the phone entry opens a dialog whose negative button removes the
 * phone user from the meeting.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceSwitchTest {

	/**
	 * Id under which the phone participant is looked up in the SDK once the call connects, and
	 * which must vanish after hanging up.
	 */
	private static final long PHONE_ID = 105550123L;

	@Test
	public void callsAPhoneWhoseAudioTheMicThenDrivesAndHangsUpFromTheMeeting() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		meeting.findViewById(R.id.voice_switch_phone_layout).performClick();
		Intent intent = shadowOf(meeting).getNextStartedActivity();
		assertEquals(VoiceSwitchActivity.class.getName(), intent.getComponent().getClassName());
		VoiceSwitchActivity voice = Robolectric.buildActivity(VoiceSwitchActivity.class, intent).setup().get();
		EditText number = (EditText) voice.findViewById(R.id.insert_phone_number);
		TextView call = (TextView) voice.findViewById(R.id.calling_btn);
		TextView status = (TextView) voice.findViewById(R.id.phone_status_tips);

		// The spaced form is refused and the dashed form enables the button.
		number.setText("555 0123");
		assertFalse("not a number", call.isEnabled());
		number.setText("010-5550123");
		assertTrue(call.isEnabled());
		call.performClick();
		Meeting.idle(1500);
		// After 1.5 s the status shows the calling-timer string formatted with 59, and the button
		// stays disabled.
		assertEquals(String.format(voice.getString(R.string.phone_status_calling_timer), 59), status.getText().toString());
		assertFalse(call.isEnabled());

		Meeting.idle(5000);
		assertEquals(voice.getString(R.string.phone_status_success), status.getText().toString());
		assertEquals(voice.getString(R.string.phone_bottom_btn_hand_up_tips), call.getText().toString());
		voice.findViewById(R.id.btnback).performClick();

		RtSdk sdk = RtSDKLive.getInstance().getRtSDK();
		// Both audio states are read before the click, so the expectations hold whichever state
		// they start in.
		boolean phoneAudio = sdk.getUserById(PHONE_ID).IsAudioOpen();
		boolean ownAudio = sdk.getSelfUserInfo().IsAudioOpen();
		meeting.findViewById(R.id.mic_layout).performClick();
		Meeting.idle(1500);
		assertEquals("the mic drives the phone", !phoneAudio, sdk.getUserById(PHONE_ID).IsAudioOpen());
		assertEquals(ownAudio, sdk.getSelfUserInfo().IsAudioOpen());

		meeting.findViewById(R.id.voice_switch_phone_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The negative button is the one that hangs up here. The phone user must be gone and the
		// dialog closed.
		dialog.findViewById(R.id.negativeButton).performClick();
		Meeting.idle(500);
		assertNull("the phone has left", sdk.getUserById(PHONE_ID));
		assertFalse(dialog.isShowing());
	}
}
