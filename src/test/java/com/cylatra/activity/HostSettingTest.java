/*
 * Drives the dialog that the meeting user opens on other users' rows. choose taps a row by name,
 * collects the labels of the dialog's items and clicks the wanted one; the assertions then read
 * the target user's own state. The test first opens four cameras to reach the video limit, then
 * frees one. It opens and closes Bob's camera and microphone, and grants and revokes presenter for
 * a user joined as a PC client.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostSettingTest {

	@Test
	public void hostOpensAndClosesAUsersVideoAndAudioAndGrantsPresenterToAPcClient() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Hal", Meeting.ATTENDEE_CODE).get();
		RtSdk bob = user("Bob");
		// The query string gives this user the name Pat and client=pc, so no roomRename is needed.
		RtSdk pat = Meeting.other("room-1001?name=Pat&client=pc");
		List<RtSdk> cameras = new ArrayList<RtSdk>();
		for (int i = 0; i < 4; i++) {
			cameras.add(user("Cam" + i));
			cameras.get(i).videoOpenCamera(null);
		}
		Meeting.idle(300);
		ContactActivity contacts = Meeting.contacts(meeting);

		// With four cameras open, asking Bob to open his camera shows the max-videos toast and
		// leaves his video closed. The returned labels are the two open offers.
		assertEquals("[Open camera, Open microphone]", choose(contacts, "Bob", R.string.contact_broadcast_video));
		assertEquals(contacts.getString(R.string.video_broadcast_max_videos_tips), Meeting.toast());
		assertFalse(bob.getSelfUserInfo().IsVideoOpen());

		// Closing one camera frees a slot, so the same choice now opens Bob's video.
		cameras.get(3).videoCloseCamera(null);
		Meeting.idle(300);
		choose(contacts, "Bob", R.string.contact_broadcast_video);
		choose(contacts, "Bob", R.string.contact_broadcast_audio);
		assertTrue(bob.getSelfUserInfo().IsVideoOpen() && bob.getSelfUserInfo().IsAudioOpen());
		choose(contacts, "Bob", R.string.contact_cancel_broadcast_video);
		assertFalse(bob.getSelfUserInfo().IsVideoOpen());

		choose(contacts, "Pat", R.string.contact_setting_speaker);
		assertTrue(pat.getSelfUserInfo().IsPresentor());
		// Granting presenter to the PC user is expected to turn on its video and audio too, and
		// its row gets the presenter tip in parentheses.
		assertTrue(pat.getSelfUserInfo().IsVideoOpen() && pat.getSelfUserInfo().IsAudioOpen());
		assertEquals("(" + contacts.getString(R.string.chat_contact_presentor) + ")", tip(contacts, "Pat"));

		choose(contacts, "Pat", R.string.contact_cancel_setting_speaker);
		assertFalse(pat.getSelfUserInfo().IsPresentor());
		assertFalse(pat.getSelfUserInfo().IsVideoOpen() || pat.getSelfUserInfo().IsAudioOpen());
		assertEquals("", tip(contacts, "Pat"));
		// After 9 s of idle time, the latest toast is expected to be the max-videos tip again.
		Meeting.idle(9000);
		assertEquals(contacts.getString(R.string.video_broadcast_max_videos_tips), Meeting.toast());
	}

	private static RtSdk user(String name) throws Exception {
		RtSdk sdk = Meeting.other("room-1001");
		sdk.roomRename(sdk.getSelfUserInfo().getId(), name, null);
		return sdk;
	}

	/** Taps the user's row and the dialog item with this label; returns the labels offered. */
	private static String choose(ContactActivity contacts, String name, int label) {
		// Idles first so earlier room changes reach the list before the row is looked up.
		Meeting.idle(500);
		ListView list = (ListView) contacts.findViewById(R.id.chat_contact_list);
		int at = position(list, name);
		// Clicks with the view the adapter builds, passing the position as the id as well.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the dialog shows", dialog.isShowing());
		ViewGroup items = (ViewGroup) dialog.findViewById(R.id.dialog_container);
		List<String> labels = new ArrayList<String>();
		View chosen = null;
		for (int i = 0; i < items.getChildCount(); i++) {
			String text = ((TextView) items.getChildAt(i).findViewById(R.id.content)).getText().toString();
			labels.add(text);
			if (text.equals(contacts.getString(label))) {
				chosen = items.getChildAt(i);
			}
		}
		// Fails with the offered labels as the message when no item matches the wanted label.
		assertNotEquals(labels.toString(), null, chosen);
		chosen.performClick();
		Meeting.idle(500);
		return labels.toString();
	}

	private static String tip(ContactActivity contacts, String name) {
		ListView list = (ListView) contacts.findViewById(R.id.chat_contact_list);
		View row = list.getAdapter().getView(position(list, name), null, list);
		return ((TextView) row.findViewById(R.id.chat_item_name_tips)).getText().toString();
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((UserInfo) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError("no row for " + name);
	}
}
