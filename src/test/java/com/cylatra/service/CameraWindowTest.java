/*
 * Exercises the floating camera window service during a meeting. The window starts one pixel wide,
 * grows to the pager's width when the local video page is reached, and opens the front camera
 * there. The first test also switches to the back camera and checks that capture closes only some
 * time after the page is left. It checks that the host can open and close the user's video
 * remotely and that leaving the meeting stops the service. The second test checks that destroying
 * the service closes the camera at once and leaves no delayed close queued.
 */
package com.cylatra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.Meeting;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.gensee.view.beauty.GSLocalVideoView;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraWindowTest {

	@Test
	public void windowGrowsOnLocalPageSwitchesCameraClosesLaterOpensForHostAndStopsOnLeave() throws Exception {
		// Registers cameras 0 and 1 so both front and back can be opened.
		for (int facing = 0; facing < 2; facing++) {
			ShadowCamera.addCameraInfo(facing, new Camera.CameraInfo());
		}
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		CameraWindowServices service = Meeting.startedService(CameraWindowServices.class);
		// mView is read by reflection, since the test needs the window view itself.
		View window = (View) Meeting.field(service, "mView");
		GSLocalVideoView preview = (GSLocalVideoView) window.findViewById(R.id.video_local);
		assertTrue(window.isAttachedToWindow());
		// Before the local page is reached the window is only 1 px wide.
		assertEquals(1, window.getLayoutParams().width);

		ViewPager pager = (ViewPager) meeting.findViewById(R.id.video_viewpager);
		swipe(pager, -1);
		assertNotNull("capture open", preview.getCamera());
		assertEquals(pager.getWidth(), window.getLayoutParams().width);
		// The front camera opens first; the more button then switches to the back one.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		meeting.findViewById(R.id.video_more_layout).performClick();
		Meeting.idle(100);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

		swipe(pager, 1);
		// swipe already idles 1000 ms, so 1000 + 1500 = 2.5 s have passed and capture must still
		// be open.
		Meeting.idle(1500);
		assertNotNull("still open before 3 s", preview.getCamera());
		Meeting.idle(1000);
		// Another 1000 ms makes 3.5 s, past the 3 s delay, so capture is closed.
		assertNull("closed 3 s after leaving", preview.getCamera());

		long me = RtSDKLive.getInstance().getSelfUserInfo().getId();
		// Capture must open from the host's command alone, with the local page not in front.
		host.roomOpenUserVideo(me, null);
		Meeting.idle(500);
		assertNotNull("the host opened my video", preview.getCamera());
		host.roomCloseUserVideo(me, null);
		Meeting.idle(500);
		assertNull(preview.getCamera());

		// Cancel opens a dialog; the first child of its container is the choice that leaves the
		// meeting.
		meeting.findViewById(R.id.video_cancel_layout).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_container)).getChildAt(0).performClick();
		Meeting.idle(100);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void destroyingTheServiceClosesTheCameraAndDropsItsQueuedClose() throws Exception {
		for (int facing = 0; facing < 2; facing++) {
			ShadowCamera.addCameraInfo(facing, new Camera.CameraInfo());
		}
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		CameraWindowServices service = Meeting.startedService(CameraWindowServices.class);
		GSLocalVideoView preview = (GSLocalVideoView) ((View) Meeting.field(service, "mView")).findViewById(R.id.video_local);
		ViewPager pager = (ViewPager) meeting.findViewById(R.id.video_viewpager);
		swipe(pager, -1);
		assertNotNull("capture open", preview.getCamera());
		swipe(pager, 1); // the close comes 3 s after leaving the page

		// Destroy comes before the 3 s delay runs out.
		service.onDestroy();
		assertNull("closed at destroy", preview.getCamera());
		// The handler must hold no message of this code once the service is destroyed.
		assertFalse("no close left queued", ((Handler) Meeting.field(service, "mHandler")).hasMessages(0x1001));
	}

	/** Drags the pager a whole page; direction -1 goes to the next page, 1 back. */
	private static void swipe(ViewPager pager, int direction) {
		// Ten fake drag steps of a tenth of the width each make one whole page; -1 drags left,
		// toward the next page.
		pager.beginFakeDrag();
		for (int i = 1; i <= 10; i++) {
			pager.fakeDragBy(direction * pager.getWidth() / 10f);
		}
		pager.endFakeDrag();
		// Lets the page change and its callbacks run before the caller asserts.
		Meeting.idle(1000);
	}
}
