/*
 * Runs public chat end to end for a host named Alice. Bob's 25 lines light the dots on the meeting
 * bar and on the contact tab, and opening the chat tab clears both. A send with an empty box shows
 * a tip, while a real send reaches Bob. A mode change adds a closed-chat line and a tip, and the
 * only-mine toggle shows and hides Alice's own lines. Paging is tested with real touch drags: a
 * downward drag loads older lines, and while the list is scrolled up a new line is held back until
 * a drag back down.
 */
package com.cylatra.holder.chat;

import static com.cylatra.Meeting.chatLines;
import static com.cylatra.Meeting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cylatra.Meeting;
import com.cylatra.activity.ContactActivity;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.base.RtSDKLive;
import com.cylatra.db.ChatDataBaseManager;
import com.gensee.entity.ChatMsg;
import com.gensee.room.RtSdk;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicChatTest {

	@Test
	public void linesBothWaysDotsPagingOnlyMineAndModeLines() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.HOST_CODE).get();
		RtSdk bob = Meeting.other("room-1001");
		final List<String> bobGot = Meeting.chatOf(bob);
		// 25 lines, so more than the first page of 20 that the list shows.
		for (int i = 1; i <= 25; i++) {
			bob.chatWithPublic(new ChatMsg("line " + i, "line " + i, 0, "m" + i), null);
		}
		waitFor(() -> ChatDataBaseManager.getInstance().getPublicCount() == 25);
		View barDot = meeting.findViewById(R.id.chat_point);
		// The bar dot lights before any chat screen is opened.
		assertEquals(View.VISIBLE, barDot.getVisibility());

		ContactActivity contacts = Meeting.contacts(meeting);
		View tabDot = contacts.findViewById(R.id.contact_chat_red_point);
		assertEquals(View.VISIBLE, tabDot.getVisibility());
		contacts.findViewById(R.id.tv_chat).performClick();
		Meeting.idle(100);
		// Opening the chat tab clears both the tab dot and the bar dot on the meeting screen.
		assertEquals(View.GONE, tabDot.getVisibility());
		assertEquals(View.GONE, barDot.getVisibility());
		ListView list = (ListView) ((ViewGroup) contacts.findViewById(R.id.public_chat_ly)).getChildAt(0);
		waitFor(() -> chatLines(list).size() == 20);
		assertEquals("line 6", chatLines(list).get(0));

		View send = contacts.findViewById(R.id.chat_send_tv);
		send.performClick();
		// A send with an empty box shows this tip as a toast and sends nothing.
		assertEquals(contacts.getString(R.string.chat_send_no_msg_tips), ShadowToast.getTextOfLatestToast());
		((EditText) contacts.findViewById(R.id.chat_content_edt)).setText("hello bob");
		send.performClick();
		// Bob's list must hold exactly this one line, so earlier sends did not reach him.
		waitFor(() -> last(list).equals("hello bob") && bobGot.size() == 1);
		assertEquals(Arrays.asList("hello bob"), bobGot);

		// Mode 0 must append the closed-public-chat line to the list and show the tip view.
		RtSDKLive.getInstance().onChatMode(0);
		waitFor(() -> last(list).equals(contacts.getString(R.string.chat_publicchat_close)));
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.chat_tip_tv).getVisibility());

		View onlyMine = contacts.findViewById(R.id.chat_select_self_iv);
		// The toggle shows the list of Alice's own public lines, then the second click hides it
		// again.
		onlyMine.performClick();
		ListView mine = (ListView) ((ViewGroup) contacts.findViewById(R.id.public_chat_self_ly)).getChildAt(0);
		waitFor(() -> chatLines(mine).equals(Arrays.asList("hello bob")));
		assertTrue(mine.isShown());
		onlyMine.performClick();
		assertFalse(mine.isShown());

		drag(list, 30);
		waitFor(() -> chatLines(list).size() == 27);
		assertEquals("line 1", chatLines(list).get(0));
		bob.chatWithPublic(new ChatMsg("line 26", "line 26", 0, "m26"), null);
		waitFor(() -> ChatDataBaseManager.getInstance().getPublicCount() == 28);
		Thread.sleep(300);
		Meeting.idle(100);
		assertEquals("scrolled up, a new line waits for load-more", 27, chatLines(list).size());
		// Dragging up returns to the bottom, where the held-back line is loaded.
		drag(list, -30);
		waitFor(() -> last(list).equals("line 26"));
	}

	private static String last(ListView list) {
		List<String> lines = chatLines(list);
		// An empty list gives "" so the waits keep polling without failing.
		return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
	}

	/** A finger drag over the list in 80 moves of dy pixels. */
	private static void drag(View list, int dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts near the top (y 50) and an upward one lower down (y 400).
		int y = dy > 0 ? 50 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Moves are 10 ms apart; with dy 30 the finger ends 80 × 30 = 2400 px below where it
		// started.
		for (int i = 1; i <= 80; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * dy, 0));
		}
		// The up event comes 10 ms after the last move, at 810 ms, at the final position.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 810, MotionEvent.ACTION_UP, 100, y + 80 * dy, 0));
		Meeting.idle(100);
	}
}
