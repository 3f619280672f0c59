/*
 * Joins a meeting as an attendee, opens the share sheet and checks each way out of it. The SMS,
 * e-mail and long-press copy options must all carry the exact sheet text. That text holds the
 * title, the attendee code, the short link and the dial-in number. The first test covers the
 * default flow, where WeChat and QQ are hidden, and then the app flow, where they show. The second
 * test checks that e-mail with no matching activity reports that the app is not installed.
 */
package com.cylatra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogViewTest {

	/** Share by SMS and e-mail, then copy by long-press: all carry title, code, short link and dial-in line. */
	@Test
	public void shareAndCopyCarryTitleCodeShortLinkAndAccessNumber() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		final Dialog sheet = share(meeting);
		assertEquals(View.GONE, sheet.findViewById(R.id.weixin_layout).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.qq_layout).getVisibility());
		// The short link fills in after the sheet opens, so the test waits for it before reading
		// the content.
		Meeting.waitFor(() -> content(sheet).contains("https://127.0.0.1:8443/s/1001"));
		String text = content(sheet);
		assertTrue(text, text.contains("Topic: " + Meeting.TITLE) && text.contains("Password: " + Meeting.ATTENDEE_CODE) && text.contains("12345-000-001"));

		// Registers the messaging compose activity so the SMS intent can resolve to it by class
		// name.
		shadowOf(meeting.getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity"));
		sheet.findViewById(R.id.message_layout).performClick();
		// The started activity wraps the SMS intent, so the real one is taken from its
		// EXTRA_INTENT extra.
		Intent sms = shadowOf(meeting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.mms.ui.ComposeMessageActivity", sms.getComponent().getClassName());
		assertEquals(text, sms.getStringExtra(Intent.EXTRA_TEXT));

		// Each option is clicked on a newly opened sheet.
		share(meeting).findViewById(R.id.email_layout).performClick();
		Intent mail = shadowOf(meeting).getNextStartedActivity();
		assertEquals("message/rfc822", mail.getType());
		assertEquals(Meeting.TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));

		// A long press on the video container copies the same share text to the clipboard and
		// shows a toast.
		meeting.findViewById(R.id.video_session_containers).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Meeting.idle(100);
		assertEquals(meeting.getString(R.string.video_session_info), Meeting.toast());

		// the app flow shows WeChat and QQ; WeChat is not installed here
		NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
		Dialog app = share(meeting);
		assertEquals(View.VISIBLE, app.findViewById(R.id.qq_layout).getVisibility());
		app.findViewById(R.id.weixin_layout).performClick();
		Meeting.idle(100);
		assertEquals(meeting.getString(R.string.share_app_not_install), Meeting.toast());
	}

	/** E-mail share on a device with no mail app says the app is not installed. */
	@Test
	public void emailShareWithNoMailAppSaysNotInstalled() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		// With activity checks on, starting an intent that no activity handles fails instead of
		// being recorded, which drives the not-installed toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share(meeting).findViewById(R.id.email_layout).performClick();
		Meeting.idle(100);
		assertEquals(meeting.getString(R.string.share_app_not_install), Meeting.toast());
	}

	/**
	 * Clicks the meeting's share button and returns the dialog it opened.
	 */
	private static Dialog share(VideoFragmentActivity meeting) {
		meeting.findViewById(R.id.share_layout).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String content(Dialog sheet) {
		return ((TextView) sheet.findViewById(R.id.share_content)).getText().toString();
	}
}
