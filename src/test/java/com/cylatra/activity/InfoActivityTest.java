/*
 * Robolectric tests follow the info screen's rows through to the screens they start, and check
 * what those screens show and store. Each test calls Meeting.start first. It then builds
 * InfoActivity and uses open to click a row, check which screen the started intent names, and
 * build that screen from the same intent. The server-address test shares state with the login
 * through SharePreferences. What the setting screen saves decides where the next login loading
 * screen connects, and reopening the setting screen shows the saved values again.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cylatra.Meeting;
import com.cylatra.app.SharePreferences;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * Clicks the row and takes the next started intent. Robolectric removes that intent from the
	 * activity's queue, so each call sees a new one. The helper asserts that the intent names the
	 * expected class, then runs the full setup of that screen with the same intent so its extras
	 * can be read. If the click started nothing, the intent is null and getComponent throws.
	 */
	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void aboutShowsTheAboutTextWithTheYear() throws Exception {
		Meeting.start();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TextActivity about = open(info, R.id.aboutLayout, TextActivity.class);
		assertEquals(info.getString(R.string.about), about.getIntent().getStringExtra("title"));
		String text = about.getIntent().getStringExtra("text");
		// The year comes from the clock when the test runs, so the about text must hold the
		// current year, not a fixed one.
		assertTrue(text, text.contains("Copyright © " + Calendar.getInstance().get(Calendar.YEAR)));
	}

	@Test
	public void serverAddressIsStoredUsedByTheNextLoginAndDefaultRefills() throws Exception {
		Meeting.start();
		SharePreferences.getIns().putLoginNick("Alice");
		SharePreferences.getIns().putLoginPass(Meeting.ATTENDEE_CODE);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		ServerAddressSettingActivity setting = open(info, R.id.addrLayout, ServerAddressSettingActivity.class);
		EditText domain = (EditText) setting.findViewById(R.id.serverIp);
		EditText port = (EditText) setting.findViewById(R.id.port);
		// The spaces around the domain are deliberate: the stored domain checked below must come
		// back trimmed.
		domain.setText(" 127.0.0.1 ");
		port.setText("9");
		setting.findViewById(R.id.btnright).performClick();
		assertEquals("127.0.0.1", SharePreferences.getIns().getDomain_CylaTra());
		assertEquals("9", SharePreferences.getIns().getPort_CylaTra());

		// nothing listens on port 9: the login goes there and fails
		Robolectric.buildActivity(LoginLoadingActivityEx.class).setup();
		// The connect-error toast after saving port 9 shows that the loading screen used the
		// stored address, not a built-in one.
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Could not connect to the server.".equals(Meeting.toast());
			}
		});

		setting = open(info, R.id.addrLayout, ServerAddressSettingActivity.class);
		port = (EditText) setting.findViewById(R.id.port);
		assertEquals("9", port.getText().toString());
		setting.findViewById(R.id.address_setting_default).performClick();
		assertEquals("127.0.0.1", ((EditText) setting.findViewById(R.id.serverIp)).getText().toString());
		assertEquals("8443", port.getText().toString());
		assertEquals("9", SharePreferences.getIns().getPort_CylaTra());
	}
}
