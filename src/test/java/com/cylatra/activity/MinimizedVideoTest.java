/*
 * Checks that the restored view shows the new active video. One participant's camera is active
 * when the screen joins. The screen's video is stopped, the active video switches to a second
 * participant's camera, and the video is restarted. A frame rendered for the second participant's
 * id must then reach the video view.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertSame;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.callback.IVideoCallBack;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinimizedVideoTest {

	@Test
	public void aVideoMadeActiveWhileMinimizedIsTheOneShownOnRestore() throws Exception {
		RtSdk bob = Meeting.other("room-1001");
		bob.videoOpenCamera(null);
		bob.roomSetData("room.video.active", bob.getSelfUserInfo().getId(), null);
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		Meeting.idle(500);
		RtSdk carol = Meeting.other("room-1001");
		carol.videoOpenCamera(null);
		meeting.findViewById(R.id.video_stop_img).performClick();
		// The active video changes between the stop and the restart clicks, which is the window
		// under test.
		bob.roomSetData("room.video.active", carol.getSelfUserInfo().getId(), null);
		Meeting.idle(500);
		meeting.findViewById(R.id.video_restart_img).performClick();
		Meeting.idle(500);

		// The three-byte frame with size 4 by 3 is only a marker. assertSame checks that this very
		// array object reaches the view's frame field; its content is not compared.
		byte[] frame = new byte[] {1, 2, 3};
		((IVideoCallBack) Meeting.field(RtSDKLive.getInstance().getRtSDK(), "videoCallBack"))
				.onVideoDataRender(carol.getSelfUserInfo().getId(), 4, 3, 0, 1f, frame);
		assertSame(frame, Meeting.field(meeting.findViewById(R.id.videoView), "frame"));
	}
}
