/*
 * Checks the meeting screen's loudspeaker state through the speaker image's resource and the
 * proximity-sensor listener. It must be on after joining and flip when either the speaker layout
 * or the image is clicked. It must go off while the phone rings and come back on when the call
 * state returns to idle. A volume-up key passed to onKeyDown must raise the music stream by one
 * step.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cylatra.Meeting;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

	@Test
	public void speakerTogglesWithProximitySensorAndFollowsPhoneCallsAndVolumeKeys() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// A proximity sensor is added before joining, so the screen has a sensor to register its
		// listener on.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		assertSpeaker(meeting, sensors, true);

		meeting.findViewById(R.id.speaker_layout).performClick();
		assertSpeaker(meeting, sensors, false);
		meeting.findViewById(R.id.speaker_img).performClick();
		assertSpeaker(meeting, sensors, true);

		// Starting from a known volume of 5 makes the expected result exactly 6 after one key
		// press.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		meeting.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertSpeaker(meeting, sensors, false);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertSpeaker(meeting, sensors, true);
	}

	/**
	 * Reads the state in two ways: the resource the image was created from, through its shadow,
	 * and the listener count, which is one while the speaker is on and zero while it is off. The
	 * idle first lets pending changes land.
	 */
	private static void assertSpeaker(VideoFragmentActivity meeting, ShadowSensorManager sensors, boolean on) {
		Meeting.idle(100);
		ImageView speaker = (ImageView) meeting.findViewById(R.id.speaker_img);
		assertEquals(on ? R.drawable.speaker_open : R.drawable.speaker_close,
				shadowOf(speaker.getDrawable()).getCreatedFromResId());
		assertEquals("proximity sensor listened to", on ? 1 : 0, sensors.getListeners().size());
	}
}
