/*
 * Drives MLocalVideoView through the surface callbacks and open, and checks the camera state after
 * each step. Creating the surface and then opening starts a preview on the view's holder. A
 * surface change restarts the preview at the new video size. Destroying the surface releases the
 * camera and clears it. Opening again with no surface gives a camera that stays idle until
 * surfaceCreated starts its preview.
 */
package com.cylatra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cylatra.Meeting;
import com.gensee.videoparam.VideoParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MLocalVideoViewTest {

	/** Surface and open drive the capture: preview on open, restart on change, camera given back on destroy, preview on a new surface. */
	@Test
	public void surfaceAndOpenDriveTheCapturePreview() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MLocalVideoView view = new MLocalVideoView(screen);
		screen.setContentView(view);
		SurfaceHolder holder = view.getHolder();
		// The video size is set before the surface exists, so the first preview is 320x240.
		view.setVideoSize(320, 240);
		view.surfaceCreated(holder);
		view.open(new VideoParam(320, 240, 15, 0));
		Meeting.idle(100);
		Camera camera = view.getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());

		view.setVideoSize(640, 480);
		// The size is set to 640x480 first, so the restarted preview must report a width of 640.
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
		assertEquals(640, camera.getParameters().getPreviewSize().width);

		view.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
		assertNull(view.getCamera());

		// No surface exists at this point, so the new camera must not preview until surfaceCreated
		// is called again.
		view.open(new VideoParam(320, 240, 15, 0));
		Meeting.idle(100);
		Camera again = view.getCamera();
		assertFalse(shadowOf(again).isPreviewing());
		view.surfaceCreated(holder);
		assertTrue(shadowOf(again).isPreviewing());
	}
}
