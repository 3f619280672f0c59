/*
 * Checks that a ScreenEvent fetched again after its activity is recreated dims the new window on
 * near events and afterwards restores the user's manual brightness. System settings are given
 * manual mode and brightness 120 first, so the value to restore is known.
 */
package com.cylatra.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenEventTest {

	@Test
	public void theRecreatedScreenIsDimmedAndRepeatedNearEventsStillRestoreTheUsersBrightness() throws Exception {
		ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 120);
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		// Fetched once before recreate, so the later getInstance call has to work with the
		// recreated activity, whose window the assertions read.
		ScreenEvent.getInstance(screen.get());
		screen.recreate();
		ScreenEvent event = ScreenEvent.getInstance(screen.get());

		event.setScreenNearParam();
		// Called twice to cover a repeated near event; the reset below must still bring back 120,
		// not the dimmed value.
		event.setScreenNearParam();
		assertEquals(0f, screen.get().getWindow().getAttributes().screenBrightness, 0f);

		event.resetScreenBrightnessParam();
		assertEquals(120, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		// 120 on the 0..255 settings scale gives 120/255 ≈ 0.47 as the window brightness fraction.
		assertEquals(120 / 255f, screen.get().getWindow().getAttributes().screenBrightness, 0.001f);
	}
}
