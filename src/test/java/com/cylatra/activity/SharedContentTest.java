/*
 * Fills the meeting's shared area step by step. First comes another user's active camera video,
 * then a ready document page, then a screen share, and after each step the test checks which views
 * the container holds and in what order. SDK callbacks are called directly, taken from private
 * fields of the RtSdk object, and each frame array is matched by identity on the view that
 * receives it. A double tap on the video asks for landscape, and after the configuration change
 * the top bar is hidden and the video widened. A later double tap asks for portrait again.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SharedContentTest {

	@Test
	public void showsActiveVideoDocumentAndScreenShareAndDoubleTapTurnsToLandscapeAndBack() throws Exception {
		RtSdk bob = Meeting.other("room-1001");
		// Bob opens his camera and is set as the active video before Alice joins, so the video
		// view is expected as soon as she is in.
		bob.videoOpenCamera(null);
		bob.roomSetData("room.video.active", bob.getSelfUserInfo().getId(), null);
		ActivityController<VideoFragmentActivity> controller = Meeting.join("Alice", Meeting.ATTENDEE_CODE);
		VideoFragmentActivity meeting = controller.get();
		Meeting.idle(500);
		ViewGroup container = (ViewGroup) meeting.findViewById(R.id.video_container);
		View video = meeting.findViewById(R.id.videoView);
		assertShown(container, R.id.videoView);

		RtSdk sdk = RtSDKLive.getInstance().getRtSDK();
		// The content is arbitrary: assertSame checks that this very array reaches the view, not
		// what it holds.
		byte[] frame = new byte[] {1, 2, 3};
		((IVideoCallBack) Meeting.field(sdk, "videoCallBack")).onVideoDataRender(bob.getSelfUserInfo().getId(), 4, 3, 0, 1f, frame);
		assertSame(frame, Meeting.field(video, "frame"));

		IDocCallBack doc = (IDocCallBack) Meeting.field(sdk, "docCallBack");
		// The page is turned to twice, with the second argument 0 and then 1, before
		// onDocPageReady. Only after the ready call and the idle must the document view appear,
		// ahead of the video.
		doc.onDocGotoPage(7, 0, 0);
		doc.onDocGotoPage(7, 1, 0);
		doc.onDocPageReady(7, null, null);
		Meeting.idle(500);
		assertShown(container, R.id.docView, R.id.videoView);

		IAsCallBack share = (IAsCallBack) Meeting.field(sdk, "asCallBack");
		share.onAsBegin(bob.getSelfUserInfo().getId());
		share.onAsData(frame, 4, 3);
		Meeting.idle(500);
		// The screen share takes the first slot in place of the document, and the video stays
		// second.
		assertShown(container, R.id.video_as_data, R.id.videoView);
		assertSame(frame, Meeting.field(meeting.findViewById(R.id.video_as_data), "frame"));

		doubleTap(video);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, meeting.getRequestedOrientation());
		// Robolectric does not rotate when an orientation is requested, so the test switches the
		// qualifiers to landscape and delivers the configuration change itself.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		Meeting.idle(200);
		assertEquals(View.GONE, meeting.findViewById(R.id.video_top_layout).getVisibility());
		// In landscape the video's grandparent must span the full width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) video.getParent().getParent()).getLayoutParams().width);

		// Puts a pause between the two double taps before the second one is sent.
		Meeting.idle(1500);
		doubleTap(video);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, meeting.getRequestedOrientation());
	}

	/**
	 * ids lists the expected children in order. Child i must contain a visible view with ids[i],
	 * and the child count must match exactly, so an extra or missing child fails.
	 */
	private static void assertShown(ViewGroup container, int... ids) {
		assertEquals(ids.length, container.getChildCount());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(View.VISIBLE, container.getChildAt(i).findViewById(ids[i]).getVisibility());
		}
	}

	/**
	 * Two down/up pairs at the same point, all at time zero, make the double tap, and the idle
	 * lets the screen's delayed handling finish before the caller asserts.
	 */
	private static void doubleTap(View view) {
		for (int i = 0; i < 2; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		Meeting.idle(200);
	}
}
