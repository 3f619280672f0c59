/*
 * Checks that long-pressing another user's public line opens a popup whose copy button puts the
 * line's text on the clipboard and closes the popup. The line is sent with a plain text and an
 * entity-escaped rich form, so the expected clipboard value shows which of the two is copied.
 */
package com.cylatra.holder.chat.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.ContactActivity;
import com.gensee.entity.ChatMsg;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyMessageTest {

	@Test
	public void longPressOnAReceivedLineThenCopyPutsItsWholeTextOnTheClipboard() throws Exception {
		ContactActivity contacts = Meeting.contacts(Meeting.join("Alice", Meeting.HOST_CODE).get());
		// Plain text first, then the same words with &amp; and &lt; escapes as the rich form.
		Meeting.other("room-1001").chatWithPublic(new ChatMsg("Tom & Jerry <3 the budget", "Tom &amp; Jerry &lt;3 the budget", 0, "m1"), null);
		contacts.findViewById(R.id.tv_chat).performClick();
		ListView list = (ListView) ((ViewGroup) contacts.findViewById(R.id.public_chat_ly)).getChildAt(0);
		// bubble returns null until the list has laid out a shown row holding the line.
		Meeting.waitFor(() -> bubble(list) != null);

		bubble(list).performLongClick();
		// The menu is a PopupWindow, found through the application's shadow rather than the
		// activity.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Button copy = (Button) menu.getContentView().findViewById(R.id.menu_item_button);
		assertEquals(contacts.getString(R.string.copy_title), copy.getText().toString());
		copy.performClick();
		ClipboardManager clipboard = (ClipboardManager) contacts.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold the unescaped text, with & and < as typed, not the entity form.
		assertEquals("Tom & Jerry <3 the budget", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying also dismisses the menu.
		assertFalse(menu.isShowing());
	}

	/** The shown bubble of the other user's line, once the list has laid it out. */
	private static View bubble(ListView list) {
		// Scans only the laid-out children, so a line scrolled out of view would not be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.receive_msg);
			if (text != null && text.isShown() && text.getText().toString().equals("Tom & Jerry <3 the budget")) {
				return text;
			}
		}
		return null;
	}
}
