/*
 * Opens every screen, layout and window while joined with the host code, so that each one's
 * resources are checked. Each row of the screens table is {activity class, view id that must
 * exist, extra key, extra value}, and the loop picks the putExtra overload from the value's
 * runtime type. AppProgressDialog and the code-built windows are checked through the most recent
 * dialog, toast or window instead of a view id. assertShown dismisses each dialog after checking
 * it, so the next check cannot pass on an earlier one.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.service.CameraWindowServices;
import com.cylatra.view.ChatPopMenu;
import com.cylatra.view.CustomDialog;
import com.cylatra.view.CustomDialogSameIphone;
import com.cylatra.view.DialogView;
import com.cylatra.view.GuideAboutShareView;
import com.cylatra.view.HeaderToast;
import com.cylatra.view.ProgressView;
import com.cylatra.view.ShareDialogView;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Every screen of the manifest, every layout and every window built in code opens with its resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyScreenLayoutAndDialogOpens() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.HOST_CODE).get();
		assertNotNull(meeting.findViewById(R.id.video_viewpager));
		// The user's own id becomes ChatPrivateActivity's infoId, so the private chat opens
		// against a user present in the meeting.
		long self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId();
		// One AppDialogMessage is shared by AppDialogActivity and AppProgressDialog. The last
		// constructor argument is a byte, hence the cast.
		AppDialogMessage msg = new AppDialogMessage("Title", "Message", "OK", "Cancel", "DIALOG_COMMON", (byte) 1);
		Object[][] screens = {
				{ JoinSelectActivity.class, R.id.join_text_btn, null, null },
				{ JoinWatchWordActivity.class, R.id.join_btn, null, null },
				{ LoginLoadingActivityEx.class, R.id.login_log, null, null },
				{ ContactActivity.class, R.id.vp_fragment, "isShowPublicChatRedPoint", true },
				{ ChatPrivateActivity.class, R.id.private_chat_ly, "infoId", self },
				{ MoreActivity.class, R.id.video_setting_layout, null, null },
				{ InfoActivity.class, R.id.update_layout, null, null },
				{ ServerAddressSettingActivity.class, R.id.serverIp, null, null },
				{ NameChangeActivity.class, R.id.name, null, null },
				{ NetworkSelectActivity.class, R.id.provider_listview, null, null },
				{ FeedbackProblemActivity.class, R.id.check_box, null, null },
				{ VideoSettingActivity.class, R.id.video_setting_resolution_switch, null, null },
				{ VideoSettingBeautyActivity.class, R.id.switch_btn, null, null },
				{ VideoResolutionKt.class, R.id.resolution_listview, null, null },
				{ VoiceSwitchActivity.class, R.id.calling_btn, null, null },
				{ AppDialogActivity.class, R.id.positiveButton, "APP_DIALOG_MESSAGE", msg },
				{ TextActivity.class, android.R.id.content, "text", "About text" },
				{ EmSelfBrowserActivity.class, android.R.id.content, "url", meeting.getString(R.string.help_browser_url) },
		};
		for (Object[] s : screens) {
			Intent intent = new Intent(meeting, (Class<?>) s[0]);
			// Boolean, Long and String each get their own overload. Any other non-null value is
			// cast to AppDialogMessage, so a row with a new value type would throw
			// ClassCastException. A null value adds no extra at all.
			if (s[3] instanceof Boolean) {
				intent.putExtra((String) s[2], (Boolean) s[3]);
			} else if (s[3] instanceof Long) {
				intent.putExtra((String) s[2], (Long) s[3]);
			} else if (s[3] instanceof String) {
				intent.putExtra((String) s[2], (String) s[3]);
			} else if (s[3] != null) {
				intent.putExtra((String) s[2], (AppDialogMessage) s[3]);
			}
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) s[0], intent).setup().get();
			assertNotNull(a.getClass().getSimpleName(), a.findViewById((Integer) s[1]));
			// Exactly one child under the content frame shows the screen set its content once. For
			// TextActivity and EmSelfBrowserActivity this is the real check, because their
			// expected id is the content frame itself.
			assertEquals(a.getClass().getSimpleName(), 1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
		}
		Intent progress = new Intent(meeting, AppProgressDialog.class).putExtra("INTENT_PROGRESS_DATA", msg);
		// AppProgressDialog is an activity that shows a dialog, so it is judged by the latest
		// dialog rather than by a view id.
		Robolectric.buildActivity(AppProgressDialog.class, progress).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// every layout inflates (the rows and windows among them too)
		for (Field f : R.layout.class.getFields()) {
			// Reflection over R.layout visits every generated layout id. With a parent and
			// attachToRoot false, the root gets its layout params without being added, and the
			// message names the layout that failed.
			assertNotNull(f.getName(), LayoutInflater.from(meeting).inflate(f.getInt(null), new FrameLayout(meeting), false));
		}
		// the windows built in code
		CameraWindowServices camera = Robolectric.buildService(CameraWindowServices.class).create().get();
		// Creating the service alone must attach its private mView to a window; Meeting.field
		// reads that field by name.
		assertTrue(((View) Meeting.field(camera, "mView")).isAttachedToWindow());
		new CustomDialog.Builder(meeting).setTitle("T").setMessage("M").setPositiveButton("OK", null)
				.setDialogBackground(R.drawable.corners_check_update_dialog_bg).create().show();
		assertShown();
		CustomDialogSameIphone same = new CustomDialogSameIphone(meeting);
		same.setItemList(new String[] { "A", "B" });
		same.setItemTextColor(new int[] { 0xFF1565C0, 0xFFD32F2F });
		same.setItemTag(new Integer[] { 1, 2 });
		same.setTitleAndCancel("T", "Cancel");
		same.createDialog();
		same.show();
		assertShown();
		ShareDialogView share = new ShareDialogView(meeting);
		share.createDialog();
		share.setContent("content");
		share.show();
		assertShown();
		// The guide is shown against the share and more frames of the meeting screen and is then
		// checked like a dialog.
		new GuideAboutShareView(meeting).show((FrameLayout) meeting.findViewById(R.id.share_layout),
				(FrameLayout) meeting.findViewById(R.id.video_more_layout));
		assertShown();
		new ProgressView(meeting).showProgress("wait", true);
		assertShown();
		new DialogView().showDialog(meeting, "T", "M", null);
		assertShown();
		// Popups with two items and with one cover both item counts. They are not asserted; they
		// only have to show without throwing.
		new ChatPopMenu(LayoutInflater.from(meeting), meeting).Show(meeting.findViewById(R.id.video_title), 0,
				new ArrayList<String>(Arrays.asList("Copy", "Reply")));
		new ChatPopMenu(LayoutInflater.from(meeting), meeting).Show(meeting.findViewById(R.id.video_title), 0,
				new ArrayList<String>(Arrays.asList("Copy")));
		new HeaderToast().show(R.drawable.toast_common, R.color.header_toast_common_info_bg,
				R.color.header_toast_common_tv_color, "banner", -1);
		// The idle lets the banner toast be posted before the latest toast is checked for a custom
		// view.
		Meeting.idle(100);
		assertNotNull(ShadowToast.getLatestToast().getView());
	}

	/**
	 * If a window never shows, the latest dialog is still the earlier one, which is already
	 * dismissed, so isShowing fails instead of passing.
	 */
	private static void assertShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.dismiss();
	}
}
