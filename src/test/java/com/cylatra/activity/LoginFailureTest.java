/*
 * Two failing logins share assertFails. It waits until the loading screen is finishing, compares
 * the latest toast with the expected string, and checks that no further activity was started.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cylatra.Meeting;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A join that cannot log in shows why and closes the loading screen; no meeting opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {

	@Test
	public void anEmptyCodeShowsTheServersFailureText() throws Exception {
		// An empty code must give the invalid-code text, not a connection error.
		assertFails(Meeting.login("Alice", ""), R.string.login_error_code_password_invalid);
	}

	@Test
	public void anUnreachableServerShowsTheConnectError() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The loopback host and port 1 are passed straight to join from a plain host activity. The
		// loading screen is then built from the intent that host started.
		Meeting.start().join(host, "127.0.0.1", "1", "Alice", Meeting.ATTENDEE_CODE);
		assertFails(Robolectric.buildActivity(LoginLoadingActivityEx.class,
				shadowOf(host).getNextStartedActivity()).setup().get(), R.string.net_connect_error);
	}

	private static void assertFails(final LoginLoadingActivityEx login, int text) throws Exception {
		// The login parameter is final so the lambda can capture it.
		Meeting.waitFor(() -> login.isFinishing());
		assertEquals(login.getString(text), Meeting.toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
