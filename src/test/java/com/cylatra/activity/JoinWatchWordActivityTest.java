/*
 * Tests the quick-join form. Values stored in SharePreferences prefill it. The join button's
 * clickable state follows the name field. A click stores the trimmed name and code and starts the
 * login loading screen. Meeting.start runs before the values are stored, and both are in place
 * before the form is built.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinWatchWordActivityTest {

	@Test
	public void quickJoinPrefillsTrimsStoresAndOpensTheLogin() throws Exception {
		Meeting.start();
		SharePreferences.getIns().putLoginNick("Bob");
		SharePreferences.getIns().putLoginPass("222333");
		JoinWatchWordActivity form = Robolectric.buildActivity(JoinWatchWordActivity.class).setup().get();
		EditText name = (EditText) form.findViewById(R.id.join_input_name_edt);
		EditText code = (EditText) form.findViewById(R.id.join_input_pwd_edt);
		assertEquals("Bob", name.getText().toString());
		assertEquals("222333", code.getText().toString());
		assertTrue(form.findViewById(R.id.join_btn).isClickable());

		// an empty or blank name turns the join button off
		form.findViewById(R.id.join_input_name_clear_iv).performClick();
		assertFalse(form.findViewById(R.id.join_btn).isClickable());
		// Three spaces count as blank, not only the empty string.
		name.setText("   ");
		assertFalse(form.findViewById(R.id.join_btn).isClickable());

		// Both fields get surrounding spaces, so the stored values below show that trimming
		// happens before they are saved.
		name.setText("  Alice ");
		code.setText(" " + Meeting.ATTENDEE_CODE + " ");
		assertTrue(form.findViewById(R.id.join_btn).isClickable());
		form.findViewById(R.id.join_btn).performClick();
		assertEquals("Alice", SharePreferences.getIns().getLoginNick());
		assertEquals(Meeting.ATTENDEE_CODE, SharePreferences.getIns().getLoginPass());

		assertEquals(LoginLoadingActivityEx.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}
}
