/*
 * Opens the network line list from More during a meeting. It checks that three lines are listed
 * with the first one checked. Tapping the second moves the check mark, and confirming with the
 * right button makes line-2 the room's current line. checkMark tells the marks apart by the
 * drawable resource each was created from.
 */
package com.cylatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylatra.Meeting;
import com.cylatra.base.RtSDKLive;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkSelectActivityTest {

	/** More → Network: the room's lines with the current one checked; confirming switches to the tapped one. */
	@Test
	public void listsTheLinesMarksTheCurrentAndSwitchesOnConfirm() throws Exception {
		VideoFragmentActivity meeting = Meeting.join("Alice", Meeting.ATTENDEE_CODE).get();
		meeting.findViewById(R.id.video_more_layout).performClick();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(meeting).getNextStartedActivity()).setup().get();
		more.findViewById(R.id.netLayout).performClick();
		NetworkSelectActivity lines = Robolectric.buildActivity(NetworkSelectActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		ListView list = (ListView) lines.findViewById(R.id.provider_listview);
		// populateItems makes the ListView build its rows so getChildAt can reach them. It is
		// called again after the tap so the rows show the moved mark.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		assertEquals("Line 1", ((TextView) list.getChildAt(0).findViewById(R.id.provider_name)).getText().toString());
		assertEquals(R.drawable.selected, checkMark(list, 0));
		assertEquals(R.drawable.not_selected, checkMark(list, 1));

		shadowOf(list).performItemClick(1);
		shadowOf(list).populateItems();
		assertEquals(R.drawable.not_selected, checkMark(list, 0));
		assertEquals(R.drawable.selected, checkMark(list, 1));
		lines.findViewById(R.id.btnright).performClick();
		Meeting.idle(1000);
		// The tap alone only moves the mark. The switch comes after the confirm, and the
		// one-second idle lets it finish.
		assertEquals("line-2", RtSDKLive.getInstance().roomIDCGetCurrent());
	}

	private static int checkMark(ListView list, int row) {
		ImageView mark = (ImageView) list.getChildAt(row).findViewById(R.id.selected);
		// getCreatedFromResId returns the resource id the drawable was made from, so rows are
		// compared by id rather than by bitmap.
		return shadowOf(mark.getDrawable()).getCreatedFromResId();
	}
}
