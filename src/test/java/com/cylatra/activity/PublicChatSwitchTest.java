/*
 * Joins with Meeting.ATTENDEE_CODE, opens the chat tab of the contact screen and clicks the speech
 * image twice. The first click shows the enable bar at once. After the delay, public chat is off
 * in RtSDKLive, the bar is gone, the image shows make_no_speech and the text field stays enabled.
 * The second click turns public chat back on and restores the make_speech image.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicChatSwitchTest {

	@Test
	public void hostForbidsAndAllowsPublicChatFromTheChatTab() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Hal", Meeting.ATTENDEE_CODE).get();
		ContactActivity contacts = Meeting.contacts(meeting);
		contacts.findViewById(R.id.tv_chat).performClick();
		Meeting.idle(300);
		ImageView speech = (ImageView) contacts.findViewById(R.id.speech_img);
		View bar = contacts.findViewById(R.id.enable_public_chat_bar);

		// The bar is checked right after the click, before any idling, and must be gone once the
		// delayed handling has run.
		speech.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Meeting.idle(300);
		assertFalse(RtSDKLive.getInstance().isEnablePublicChat());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, speech.getVisibility());
		assertTrue(shows(speech, R.drawable.make_no_speech));
		assertTrue("the host may still write", contacts.findViewById(R.id.chat_content_edt).isEnabled());

		speech.performClick();
		Meeting.idle(300);
		assertTrue(RtSDKLive.getInstance().isEnablePublicChat());
		assertTrue(shows(speech, R.drawable.make_speech));
	}

	/**
	 * Compares decoded pixels, not resource ids. The drawable is cast to BitmapDrawable, so a
	 * drawable of another kind throws ClassCastException instead of returning false.
	 */
	private static boolean shows(ImageView view, int drawable) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
	}
}
