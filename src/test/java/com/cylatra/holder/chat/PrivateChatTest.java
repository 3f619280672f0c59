/*
 * Drives a two-user meeting in which a second SDK client renamed Bob sends Alice one public and
 * one private line, and Alice's contact list then shows a red dot on Bob's row. Tapping that row
 * starts the private chat screen, which the test builds from the captured intent. A reply sent
 * there must reach Bob without raising the public count. Leaving the screen must clear the dot,
 * and the public tab must then list both public lines, including one that arrived while the
 * private screen was in front.
 */
package com.cylatra.holder.chat;

import static com.cylatra.Meeting.chatLines;
import static com.cylatra.Meeting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.ChatPrivateActivity;
import com.cylatra.activity.ContactActivity;
import com.cylatra.base.RtSDKLive;
import com.cylatra.db.ChatDataBaseManager;
import com.gensee.entity.ChatMsg;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

	@Test
	public void aRowTapOpensThePrivateChatWithBothSidesTheRowDotFollowsAndBackShowsThePublicLines() throws Exception {
		RtSdk bob = Meeting.other("room-1001");
		bob.roomRename(bob.getSelfUserInfo().getId(), "Bob", null);
		List<String> bobGot = Meeting.chatOf(bob);
		ContactActivity contacts = Meeting.contacts(Meeting.join("Alice", Meeting.ATTENDEE_CODE).get());
		bob.chatWithPublic(new ChatMsg("hello all", "hello all", 0, "m1"), null);
		ChatMsg psst = new ChatMsg("psst", "psst", 2, "p1");
		// Addressed to Alice's own user id, read from her SDK instance, so she is the receiver of
		// this line.
		psst.setReceiverId(RtSDKLive.getInstance().getSelfUserInfo().getId());
		bob.chatWithPersion(psst, null);
		ListView rows = (ListView) contacts.findViewById(R.id.chat_contact_list);
		// The dot only appears once both lines have been delivered, so this waits instead of
		// asserting at once.
		waitFor(() -> dot(rows) == View.VISIBLE);

		// No row view is passed; the click carries only Bob's position, found by name.
		rows.performItemClick(null, bobRow(rows), 0);
		// Robolectric does not run the started activity by itself, so its intent is replayed into
		// a new ChatPrivateActivity.
		Intent intent = shadowOf(contacts).getNextStartedActivity();
		ChatPrivateActivity chat = Robolectric.buildActivity(ChatPrivateActivity.class, intent).setup().get();
		assertEquals("Bob", ((TextView) chat.findViewById(R.id.private_chat_to_title_tv)).getText().toString());
		// The private message list is the second child of the private chat layout.
		ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.private_chat_ly)).getChildAt(1);
		waitFor(() -> chatLines(list).equals(Arrays.asList("psst")));

		((EditText) chat.findViewById(R.id.chat_content_edt)).setText("hi bob");
		chat.findViewById(R.id.chat_send_tv).performClick();
		waitFor(() -> chatLines(list).equals(Arrays.asList("psst", "hi bob")) && bobGot.contains("hi bob"));
		// Only "hello all" is public at this point, so the count stays 1 after "psst" and "hi
		// bob".
		assertEquals("a private line stays out of public chat", 1, ChatDataBaseManager.getInstance().getPublicCount());
		bob.chatWithPublic(new ChatMsg("meanwhile", "meanwhile", 0, "m2"), null);
		waitFor(() -> ChatDataBaseManager.getInstance().getPublicCount() == 2);
		// Gives pending work time to settle before the private screen is left.
		Meeting.idle(500);

		chat.findViewById(R.id.btnback).performClick();
		// The dot must go once the private screen is closed, since its line has been read there.
		waitFor(() -> dot(rows) == View.GONE);
		contacts.findViewById(R.id.tv_chat).performClick();
		ListView publicList = (ListView) ((ViewGroup) contacts.findViewById(R.id.public_chat_ly)).getChildAt(0);
		// "meanwhile" arrived while the private screen was in front and must still follow "hello
		// all" here.
		waitFor(() -> chatLines(publicList).equals(Arrays.asList("hello all", "meanwhile")));
	}

	private static int bobRow(ListView rows) {
		for (int i = 0; i < rows.getCount(); i++) {
			if ("Bob".equals(((UserInfo) rows.getItemAtPosition(i)).getName())) {
				return i;
			}
		}
		// -1 when Bob is not listed yet; dot maps that to -1 as well, so the waits keep polling.
		return -1;
	}

	/** The red dot of Bob's row as the list binds it. */
	private static int dot(ListView rows) {
		int row = bobRow(rows);
		// Binds a fresh row view through the adapter rather than reading a laid-out child, so the
		// check does not depend on Bob's row being on screen.
		return row < 0 ? -1 : rows.getAdapter().getView(row, null, rows).findViewById(R.id.chat_red_point).getVisibility();
	}
}
