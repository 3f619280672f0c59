/*
 * Checks that the first open of a LocalVideoView uses the camera named by the last VideoParam
 * argument. Here that argument is 1, so getCameraIndex must report 1.
 */
package com.cylatra.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cylatra.Meeting;
import com.gensee.videoparam.VideoParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoViewTest {

	/** The first open takes the camera that its parameters ask for. */
	@Test
	public void firstOpenTakesTheRequestedCamera() throws Exception {
		Meeting.start();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LocalVideoView view = new LocalVideoView(screen);
		screen.setContentView(view);
		view.open(new VideoParam(320, 240, 15, 1));
		// Lets queued work from the open run before the index is read.
		Meeting.idle(400);
		assertEquals(1, view.getCameraIndex());
	}
}
