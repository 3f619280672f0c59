/*
 * Covers the raise-hand bar on the contacts screen for an attendee and for a presenter who is not
 * host. Each tap is checked against the flag as another user in the room sees it, the bar's label,
 * and the hand icon in the user's own row. The hand helper runs a single main-looper task to catch
 * the spinner while the request is pending, then idles so the answer can hide it.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandupTest {

	@Test
	public void attendeeRaisesAndLowersHandWithSpinnerUntilTheRoomAnswers() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		ContactActivity contacts = Meeting.contacts(meeting);
		long me = RtSDKLive.getInstance().getSelfUserInfo().getId();
		// The mute area is hidden for an attendee.
		assertEquals(View.GONE, contacts.findViewById(R.id.mute_layout).getVisibility());

		hand(contacts);
		assertTrue(host.getUserById(me).IsHandup());
		// After raising, the bar label becomes hand_no_up_me; after lowering, it goes back to
		// hand_up_me.
		assertEquals(contacts.getString(R.string.hand_no_up_me), text(contacts, R.id.handup_desc));
		assertEquals(View.VISIBLE, row(contacts, me).findViewById(R.id.chat_item_handup).getVisibility());

		hand(contacts);
		assertFalse(host.getUserById(me).IsHandup());
		assertEquals(contacts.getString(R.string.hand_up_me), text(contacts, R.id.handup_desc));
		// A lowered hand makes the icon INVISIBLE, not GONE, so the row keeps the icon's space.
		assertEquals(View.INVISIBLE, row(contacts, me).findViewById(R.id.chat_item_handup).getVisibility());
	}

	@Test
	public void presenterWhoIsNotHostRaisesHand() throws Exception {
		RtSdk host = Meeting.other("room-1001");
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		long me = RtSDKLive.getInstance().getSelfUserInfo().getId();
		// The first user grants presenter; the idle lets that change arrive before the contacts
		// screen reads roles.
		host.roomGrantPresentor(me, null);
		Meeting.idle(500);
		assertTrue(host.getUserById(me).IsPresentor());
		ContactActivity contacts = Meeting.contacts(meeting);

		hand(contacts);
		assertTrue(host.getUserById(me).IsHandup());
		assertEquals(contacts.getString(R.string.hand_no_up_me), text(contacts, R.id.handup_desc));
	}

	/** Taps the hand bar: the spinner shows at once and is gone once the room has answered. */
	private static void hand(ContactActivity contacts) {
		contacts.findViewById(R.id.handup_layout).performClick();
		// Runs just one queued task so the spinner can be seen before the room's answer is
		// handled.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.hand_up_progress).getVisibility());
		Meeting.idle(500);
		assertEquals(View.GONE, contacts.findViewById(R.id.hand_up_progress).getVisibility());
	}

	private static String text(ContactActivity contacts, int id) {
		return ((TextView) contacts.findViewById(id)).getText().toString();
	}

	private static View row(ContactActivity contacts, long userId) {
		ListView list = (ListView) contacts.findViewById(R.id.chat_contact_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((UserInfo) list.getAdapter().getItem(i)).getId() == userId) {
				// Builds the row through the adapter with no convert view, so it reflects the
				// adapter's current data for that user.
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row for user " + userId);
	}
}
