/*
 * One test checks three notices in order during a meeting. First, the share guide of a first join.
 * Second, the toast when the host leaves and this user becomes host. Third, the proximity sensor
 * stopping in the background and running again in front. importance sets the app's process
 * importance in the shadow ActivityManager before each lifecycle change.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cylatra.Meeting;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.holder.DistanceSensorManager;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Test
	public void shareGuideHostChangeAndBackgroundNotices() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		ActivityController<VideoFragmentActivity> meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE);

		// The share guide of a first join: a tap shows its second page, the next closes it for good.
		Dialog guide = null;
		// The loop keeps the last shown dialog that contains a guide_icon, skipping any other
		// dialogs; guide stays null if no dialog has one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			guide = d.findViewById(R.id.guide_icon) != null ? d : guide;
		}
		assertNotNull("the share guide shows", guide);
		View page = (View) guide.findViewById(R.id.guide_content).getParent();
		// The click target is the parent of guide_content. The first click shows the second page
		// and the second click closes the dialog.
		page.performClick();
		page.performClick();
		assertFalse(guide.isShowing());
		assertTrue(SharePreferences.getIns().getGuideShareSwitch());

		// The host leaves; the room makes this user host, and the toast says so.
		host.leave(false, null);
		// The expected toast is built from the name RtSDKLive reports for this user.
		final String name = RtSDKLive.getInstance().getSelfUserInfo().getName();
		Meeting.waitFor(() -> (name + " is the host now.").equals(Meeting.toast()));

		// To the background (8004) the proximity sensor stops; back in front (8003) it runs again.
		DistanceSensorManager sensor = (DistanceSensorManager) Meeting.field(meeting.get(), "mDistanceSensorManager");
		assertTrue(sensor.isSensorRunning());
		// The importance is set before the lifecycle call, so the screen can see the background
		// state when it stops.
		importance(RunningAppProcessInfo.IMPORTANCE_CACHED);
		meeting.pause().stop();
		assertFalse(sensor.isSensorRunning());
		importance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		meeting.restart().resume();
		assertTrue(sensor.isSensorRunning());
	}

	/**
	 * Replaces the shadow ActivityManager's process list with a single entry for this package at
	 * the given importance. The pid of 1 and the null package list only serve to build the entry.
	 */
	private static void importance(int importance) {
		Context app = NetMettingApplication.getAppContext();
		RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}
}
