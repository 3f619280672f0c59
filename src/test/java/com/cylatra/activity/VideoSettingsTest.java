/*
 * Walks the settings path from the meeting screen: the more screen, video settings, the resolution
 * list and the beauty switch. open builds each next screen from the intent its parent just
 * started. Results go back with receiveResult because each screen is built on its own. The test
 * checks that the chosen resolution is shown and saved in RTSharedPref, and that the beauty change
 * reaches the camera service's local video and the settings label.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.service.CameraWindowServices;
import com.gensee.common.RTSharedPref;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {

	@Test
	public void resolutionUpToTheBestQualityAndBeautyAreStoredShownAndApplied() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		// The started camera service is fetched up front so its private mLocalVideo can be
		// inspected after the beauty change.
		CameraWindowServices camera = Meeting.startedService(CameraWindowServices.class);
		meeting.findViewById(R.id.video_more_layout).performClick();
		Activity more = open(meeting, MoreActivity.class);
		more.findViewById(R.id.video_setting_layout).performClick();
		VideoSettingActivity settings = open(more, VideoSettingActivity.class);
		TextView resolution = (TextView) settings.findViewById(R.id.video_setting_resolution_switch);

		settings.findViewById(R.id.video_setting_resolution).performClick();
		Activity select = open(settings, VideoResolutionKt.class);
		ListView list = (ListView) select.findViewById(R.id.resolution_listview);
		// Two rows are expected, and the second holds 640*480. Choosing it must store a width of
		// 640.
		assertEquals("meeting 1001's best quality is 640*480", 2, list.getCount());
		assertEquals("640*480", ((TextView) list.getChildAt(1).findViewById(R.id.provider_name)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		select.findViewById(R.id.btnright).performClick();
		// The resolution screen's result is handed to the settings screen by hand, and the label
		// must then show the choice.
		shadowOf(settings).receiveResult(new Intent(settings, VideoResolutionKt.class), Activity.RESULT_OK, null);
		Meeting.idle(100);
		assertEquals("640*480", resolution.getText().toString());
		assertEquals(640, RTSharedPref.getIns().getInt("save.video.width", 0));

		settings.findViewById(R.id.video_setting_beauty_layout).performClick();
		Activity beauty = open(settings, VideoSettingBeautyActivity.class);
		View toggle = beauty.findViewById(R.id.switch_btn);
		// A down and up at the same point, 50 ms apart, toggle the switch the way a real tap
		// would.
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Meeting.idle(100);
		assertEquals("the camera window applies it", true, Meeting.field(Meeting.field(camera, "mLocalVideo"), "beauty"));
		// Passes the beauty screen's result back with code 6002; the beauty label must then read
		// the open string.
		shadowOf(settings).receiveResult(new Intent(settings, VideoSettingBeautyActivity.class), 6002, null);
		assertEquals(settings.getString(R.string.video_setting_beauty_open),
				((TextView) settings.findViewById(R.id.video_setting_beauty_switch)).getText().toString());
	}

	/** Builds the screen that the activity has just started, after checking that it is this one. */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened once, and calls must follow the order of the clicks.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
