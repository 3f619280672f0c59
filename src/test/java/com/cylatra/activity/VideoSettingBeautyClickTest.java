/*
 * Checks that a click on the beauty switch, with no touch events, flips both the beauty flag
 * stored in SharePreferences and the switch's checked state. The expected values come from the
 * flag read before the screen opens, so the test holds whichever value was stored.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingBeautyClickTest {

	@Test
	public void theBeautySwitchClickedWithoutATouchChangesTheSetting() throws Exception {
		Meeting.start();
		boolean before = SharePreferences.getIns().getVideoSettingBeautyFlag();
		VideoSettingBeautyActivity beauty = Robolectric.buildActivity(VideoSettingBeautyActivity.class).setup().get();
		Switch toggle = (Switch) beauty.findViewById(R.id.switch_btn);
		// performClick sends no MotionEvent. This is the path that differs from VideoSettingsTest,
		// where the switch is touched.
		toggle.performClick();
		assertEquals(!before, SharePreferences.getIns().getVideoSettingBeautyFlag());
		assertEquals(!before, toggle.isChecked());
	}
}
