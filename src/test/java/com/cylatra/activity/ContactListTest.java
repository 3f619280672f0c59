/*
 * Fills the room with other users through Meeting.other, gives some of them roles, hand, camera or
 * microphone, and then reads the contact list the joined user sees. The expected order is self,
 * presenter, raised hand, camera, microphone, then the other names alphabetically. A user renamed
 * with another user's id folds that user out of the list. The test also checks that the count
 * label and the rows follow a user leaving.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	@Test
	public void rowsInTheLibrarysOrderWithThePhoneUserFoldedAndTheCountFollowingJoinAndLeave() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Hal", Meeting.ATTENDEE_CODE).get();
		RtSdk bob = user("Bob");
		user("Ann");
		user("Xu").audioOpenMic(null);
		user("Yan").videoOpenCamera(null);
		user("Zed").roomHandup("", null);
		RtSdk presenter = user("Pat");
		presenter.roomGrantPresentor(presenter.getSelfUserInfo().getId(), null);
		RtSdk phone = user("Phone");
		RtSdk web = user("Web");
		// The third argument carries Phone's user id. The expected list then has no Phone row, and
		// the count is 8, one per shown row.
		web.roomRename(web.getSelfUserInfo().getId(), "Web", String.valueOf(phone.getSelfUserInfo().getId()), null);
		// Gives the renames and state changes time to reach the main looper before the contacts
		// screen is opened.
		Meeting.idle(500);

		final ContactActivity contacts = Meeting.contacts(meeting);
		final ListView list = (ListView) contacts.findViewById(R.id.chat_contact_list);
		assertEquals("[me, Pat, Zed, Yan, Xu, Ann, Bob, Web]", names(list));
		assertEquals("8", ((TextView) contacts.findViewById(R.id.chat_person_num)).getText().toString());

		bob.leave(false, null);
		// Polls until the count label reads 7, then checks that only Bob's row is gone and the
		// order is kept.
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) contacts.findViewById(R.id.chat_person_num)).getText().toString().equals("7");
			}
		});
		assertEquals("[me, Pat, Zed, Yan, Xu, Ann, Web]", names(list));
	}

	private static RtSdk user(String name) throws Exception {
		RtSdk sdk = Meeting.other("room-1001");
		sdk.roomRename(sdk.getSelfUserInfo().getId(), name, null);
		return sdk;
	}

	private static String names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			UserInfo user = (UserInfo) adapter.getItem(i);
			// Compares ids with RtSDKLive's own user, so the joined user's row reads "me" whatever
			// name the room gave it.
			names.add(user.getId() == RtSDKLive.getInstance().getSelfUserInfo().getId() ? "me" : user.getName());
		}
		return names.toString();
	}
}
