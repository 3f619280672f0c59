/*
 * Checks that destroying the entry screen stops the join button's fade. The alpha is read right
 * after destroy and must stay the same for two more idle seconds.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cylatra.Meeting;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JoinSelectCloseTest {

	@Test
	public void closingTheEntryScreenStopsItsButtonFade() throws Exception {
		Meeting.start();
		NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
		ActivityController<JoinSelectActivity> entry = Robolectric.buildActivity(JoinSelectActivity.class).setup();
		// Idling a second first makes sure the fade has had time to run before the screen closes.
		Meeting.idle(1000);
		View join = entry.get().findViewById(R.id.join_text_btn);
		entry.pause().stop().destroy();
		float alpha = join.getAlpha();
		Meeting.idle(2000);
		// A delta of 0 demands exactly the same float value.
		assertEquals(alpha, join.getAlpha(), 0f);
	}
}
