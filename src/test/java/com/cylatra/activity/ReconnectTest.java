/*
 * Checks that losing and regaining the network makes the joined meeting log in again with whatever
 * code SharePreferences holds at that moment. A valid code refills the title and the shown
 * password. A failing code finishes the activity with the password-error toast. reconnect drives
 * this through Robolectric's ConnectivityManager shadow and the system connectivity broadcast, and
 * each call must come after the stored code is changed.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

	@Test
	public void whenTheNetworkIsBackTheLoginRunsAgainAndAFailureClosesTheMeeting() throws Exception {
		final VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		final TextView title = meeting.findViewById(R.id.video_session_info);
		// Another stored code, so that what the screen shows can only come from the new login.
		SharePreferences.getIns().putLoginPass("222333");
		reconnect();
		Meeting.waitFor(() -> "Design review".equals(title.getText().toString()));
		// The shown password must equal the newly stored code, which proves the screen was filled
		// from the second login.
		assertEquals("222333", ((TextView) meeting.findViewById(R.id.video_info_password)).getText().toString());

		// This code is expected to be refused, so after the reconnect the meeting must finish and
		// the toast must carry the password-error string.
		SharePreferences.getIns().putLoginPass("000000");
		reconnect();
		Meeting.waitFor(() -> meeting.isFinishing());
		assertEquals(meeting.getString(R.string.login_error_code_password_error), Meeting.toast());
	}

	/** The device's network goes, then comes back; each change is broadcast as the system does. */
	private static void reconnect() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept before clearing, so the same NetworkInfo object can be put back as the restored
		// network.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The pause lets the disconnect be handled before the network returns; without it both
		// broadcasts would land together.
		Meeting.idle(1500);
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
