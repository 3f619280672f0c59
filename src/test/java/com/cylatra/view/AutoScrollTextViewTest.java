/*
 * Checks that taking a scrolling text view off its parent cancels its scroll timer. The test reads
 * the private timer field after initScrollTextView, removes the view from its frame, then tries to
 * schedule an empty task on that timer. A cancelled java.util.Timer throws IllegalStateException,
 * which the test catches as success; a timer that is still live accepts the task and the test
 * fails.
 */
package com.cylatra.view;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.cylatra.Meeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollTextViewTest {

	/** A scrolling text taken off its screen before its passes end stops its timer. */
	@Test
	public void detachStopsTheScrollTimer() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(screen);
		AutoScrollTextView text = new AutoScrollTextView(screen, null);
		frame.addView(text);
		screen.setContentView(frame);
		text.initScrollTextView(null, "The meeting starts in five minutes", Color.WHITE);
		// The field is read before the view is removed, so the test keeps hold of the same Timer
		// after detaching.
		Timer timer = (Timer) Meeting.field(text, "timer");
		frame.removeView(text);
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the scroll timer still runs after the view left its screen");
		} catch (IllegalStateException cancelled) {
		}
	}
}
