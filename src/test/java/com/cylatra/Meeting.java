package com.cylatra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cylatra.activity.LoginLoadingActivityEx;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.sdk.Net263MeetingSDK;
import com.cylatra.sdk.OnMeetingListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import meetingserver.MeetingServer;

/**
 * Test helper: plays the host app. Starts the meeting-server stand-in in this JVM, calls the
 * library's init, listener and join as a host would, and drives Robolectric's main looper until
 * a condition holds. Each test class runs in its own JVM (see the pom), so init runs once there.
 */
public final class Meeting {

	public static final String ATTENDEE_CODE = "123456";
	public static final String HOST_CODE = "654321";
	public static final String TITLE = "Weekly project meeting";

	/** The activities passed to the host's onExit, in order. */
	public static final List<Activity> exits = new ArrayList<Activity>();

	private static boolean started;

	private Meeting() {
	}

	/** Starts the server stand-in and runs Net263MeetingSDK.init and setOnMeetingListener once. */
	public static Net263MeetingSDK start() throws Exception {
		if (!started) {
			MeetingServer.start();
			Net263MeetingSDK.init(RuntimeEnvironment.getApplication());
			started = true;
		}
		Net263MeetingSDK sdk = new Net263MeetingSDK();
		sdk.setOnMeetingListener(new OnMeetingListener() {
			@Override
			public void onExit(Activity activity) {
				exits.add(activity);
			}
		});
		return sdk;
	}

	/** Runs the host's join and the login screen it opens; returns the login screen. */
	public static LoginLoadingActivityEx login(String nick, String code) throws Exception {
		Net263MeetingSDK sdk = start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.join(host, "127.0.0.1", "8443", nick, code);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertNotNull("join starts the login screen", intent);
		return Robolectric.buildActivity(LoginLoadingActivityEx.class, intent).setup().get();
	}

	/** Joins a meeting through the host's join; returns the meeting screen once it has joined. */
	public static ActivityController<VideoFragmentActivity> join(String nick, String code) throws Exception {
		final LoginLoadingActivityEx login = login(nick, code);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(login).getNextStartedActivity();
		final ActivityController<VideoFragmentActivity> meeting =
				Robolectric.buildActivity(VideoFragmentActivity.class, next).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (Boolean) field(meeting.get(), "isJoinMeeting");
			}
		});
		return meeting;
	}

	/** Reads a private field of the library (state that no public member shows). */
	public static Object field(Object target, String name) throws Exception {
		Class<?> c = target.getClass();
		while (c != null) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Lets the main looper (and the library's background threads) run until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (condition.call()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** Lets the main looper run for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
