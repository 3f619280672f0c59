/*
 * With a host in room-1001, the attendee opens the chat tab in the contacts screen. The host turns
 * room.enable.public.chat off and then on. The input must become disabled and show the disabled
 * hint, then become enabled again.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cylatra.Meeting;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicChatForbiddenTest {

	@Test
	public void attendeeInputIsDisabledWhileTheHostForbidsPublicChat() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		ContactActivity contacts = Meeting.contacts(meeting);
		contacts.findViewById(R.id.tv_chat).performClick();
		Meeting.idle(300);
		EditText input = (EditText) contacts.findViewById(R.id.chat_content_edt);
		// The speech image is already hidden in this chat before any room setting changes.
		assertEquals(View.GONE, contacts.findViewById(R.id.speech_img).getVisibility());

		host.roomSetData("room.enable.public.chat", 0, null);
		// Each idle lets the room setting reach the attendee's screen before the input is checked.
		Meeting.idle(300);
		assertFalse(input.isEnabled());
		assertEquals(contacts.getString(R.string.chat_edit_disable_hint_text), input.getHint().toString());

		host.roomSetData("room.enable.public.chat", 1, null);
		Meeting.idle(300);
		assertTrue(input.isEnabled());
	}
}
