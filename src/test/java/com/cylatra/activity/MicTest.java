/*
 * Drives the attendee's mic under the room's mute.all setting, which the other participant
 * changes. With mute-all on, a click is refused with a toast; with it off, the mic opens; with it
 * on again, a click closes it. After each click the test idles 1.5 seconds and reads the own
 * user's audio state from RtSDKLive. assertMicShows compares the bitmap drawn by the mic view with
 * the expected drawable.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicTest {

	@Test
	public void attendeeOpensAndClosesMicButUnderMuteAllOnlyCloses() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		// Mute-all is set before the join, so the first click already meets it.
		host.roomSetData("mute.all", 1, null);
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();

		meeting.findViewById(R.id.mic_layout).performClick();
		Meeting.idle(1500);
		assertEquals(meeting.getString(R.string.video_mic_all_mute_tips), Meeting.toast());
		assertFalse(RtSDKLive.getInstance().getSelfUserInfo().IsAudioOpen());

		host.roomSetData("mute.all", 0, null);
		// The short idle lets the cleared setting reach the screen before the mic is clicked.
		Meeting.idle(100);
		meeting.findViewById(R.id.video_mic).performClick();
		Meeting.idle(1500);
		assertTrue(RtSDKLive.getInstance().getSelfUserInfo().IsAudioOpen());
		assertMicShows(meeting, R.drawable.mic_sound_0);

		host.roomSetData("mute.all", 1, null);
		Meeting.idle(100);
		meeting.findViewById(R.id.mic_layout).performClick();
		Meeting.idle(1500);
		assertFalse(RtSDKLive.getInstance().getSelfUserInfo().IsAudioOpen());
		assertMicShows(meeting, R.drawable.mic_closed);
	}

	/**
	 * Reads the mic view's private bitmapDrawable field by reflection. assertSame on the bitmaps
	 * holds only when both come from the same loaded drawable resource.
	 */
	private static void assertMicShows(VideoFragmentActivity meeting, int drawable) throws Exception {
		BitmapDrawable shown = (BitmapDrawable) Meeting.field(meeting.findViewById(R.id.video_mic), "bitmapDrawable");
		assertSame(((BitmapDrawable) meeting.getResources().getDrawable(drawable)).getBitmap(), shown.getBitmap());
	}
}
