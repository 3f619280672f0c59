package com.cylatra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cylatra.activity.ContactActivity;
import com.cylatra.activity.LoginLoadingActivityEx;
import com.cylatra.activity.VideoFragmentActivity;
import com.cylatra.sdk.Net263MeetingSDK;
import com.cylatra.sdk.OnMeetingListener;
import com.netmeetingsdk.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.gensee.callback.IRoomCallBack;
import com.gensee.room.RtSdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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

	/**
	 * Another user of the room (launch code "room-1001" for meeting 1001): a plain RtSdk of the
	 * stand-in whose room callbacks do nothing but join after init. Returns it once it has joined.
	 */
	public static RtSdk other(String launchCode) throws Exception {
		final RtSdk sdk = new RtSdk();
		InvocationHandler quiet = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("onInit") && (Boolean) args[0]) {
					sdk.join(null);
				}
				return m.getReturnType() == int.class ? (Object) 0 : null;
			}
		};
		sdk.initWithLaunchCode("", launchCode, (IRoomCallBack) Proxy.newProxyInstance(
				IRoomCallBack.class.getClassLoader(), new Class<?>[] {IRoomCallBack.class}, quiet));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sdk.getSelfUserInfo() != null;
			}
		});
		return sdk;
	}

	/** Taps the meeting screen's contacts button and opens the screen it starts. */
	public static ContactActivity contacts(VideoFragmentActivity meeting) {
		meeting.findViewById(R.id.video_contact_layout).performClick();
		Intent intent = shadowOf(meeting).getNextStartedActivity();
		assertNotNull("the contacts button starts a screen", intent);
		ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		idle(500);
		return contacts;
	}

	/** The text of the latest toast (the library's banners hold it in a TextView), or null. */
	public static String toast() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		return toast == null ? null : text(toast.getView());
	}

	private static String text(android.view.View view) {
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText().toString();
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = text(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** Gives another user a chat callback; returns the list that collects the text of each line it receives. */
	public static List<String> chatOf(RtSdk other) {
		final List<String> got = new java.util.concurrent.CopyOnWriteArrayList<String>();
		other.setChatCallback((com.gensee.callback.IChatCallBack) Proxy.newProxyInstance(
				RtSdk.class.getClassLoader(), new Class<?>[] {com.gensee.callback.IChatCallBack.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().startsWith("onChatWith")) {
							got.add((String) args[1]);
						}
						return null;
					}
				}));
		return got;
	}

	/** The lines a chat list shows: the text of each row's visible bubble, in order. */
	public static List<String> chatLines(android.widget.ListView list) {
		List<String> lines = new ArrayList<String>();
		android.widget.ListAdapter rows = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = rows.getView(i, null, list);
			boolean mine = row.findViewById(R.id.msg_sender).getVisibility() == android.view.View.VISIBLE;
			lines.add(((android.widget.TextView) row.findViewById(mine ? R.id.sender_msg : R.id.receive_msg))
					.getText().toString());
		}
		return lines;
	}

	/** The feedback text file that the server stand-in received with this message, or null. */
	public static java.io.File upload(String message) throws Exception {
		for (java.io.File f : new java.io.File("target/stub-server/uploads").listFiles()) {
			if (f.getName().endsWith(".txt") && new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").contains("message=" + message)) {
				return f;
			}
		}
		return null;
	}

	/** Creates the service of this class that the library has started (started services are only recorded). */
	public static <T extends android.app.Service> T startedService(Class<T> service) {
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(service.getSimpleName() + " started", started);
		} while (!service.getName().equals(started.getComponent().getClassName()));
		return Robolectric.buildService(service, started).create().get();
	}
}
