/*
 * Drives the example host through a whole join under Robolectric, which records the activities an
 * app starts instead of creating them, so open() builds each started screen by hand. When nothing
 * answers at the given address it starts MeetingServer in this process and stops it at the end.
 * Waiting is done by idleUntil, which polls a condition while idle advances the main looper in 100
 * ms steps and prints each toast once; the toasts field remembers the toasts already printed
 * across calls. After the optional join form, it waits on the login screen, then on the meeting
 * screen's joined flag, then on the leave dialog, in that order.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.utils.PermissionUtils;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import meetingserver.MeetingServer;

/**
 * Runs the example host under Robolectric as a user would use it, and prints each screen reached
 * with its visible texts, the dialogs and the toasts. Not a unit test: run it on its own (see the
 * README). Settings: -Dexample.flow=sdk|app, -Dexample.domain, -Dexample.port, -Dexample.nick,
 * -Dexample.code.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Toast> toasts = new ArrayList<Toast>();

	@Test
	public void run() throws Exception {
		String flow = System.getProperty("example.flow", "sdk");
		String domain = System.getProperty("example.domain", "127.0.0.1");
		String port = System.getProperty("example.port", "8443");
		String nick = System.getProperty("example.nick", "Alice");
		String code = System.getProperty("example.code", "123456");
		// Any failure to connect within a second counts as no server, and only then is
		// MeetingServer started here and stopped at the end.
		boolean own = !listening(domain, port);
		if (own) {
			MeetingServer.start();
			System.out.println("(no meeting server at " + domain + ":" + port
					+ ", so the stand-in was started in this process on 127.0.0.1:8443)");
		}
		System.out.println("host: flow " + flow + ", server " + domain + ":" + port + ", nickname " + nick + ", code " + code);
		// Granted before the host is built, so permission checks for these permissions pass
		// without a prompt.
		shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS); // the user allows what the app asks

		Intent args = new Intent(app, ExampleHost.class).putExtra("flow", flow).putExtra("domain", domain)
				.putExtra("port", port).putExtra("nick", nick).putExtra("code", code);
		// setup() runs onCreate through onResume, so the host has already called join or started
		// the entry screen, and that start is waiting in the recorded queue.
		Robolectric.buildActivity(ExampleHost.class, args).setup();
		if ("app".equals(flow)) {
			// The entry screen gets 2 s of looper time before its button is clicked.
			Activity entry = open(2000);
			entry.findViewById(R.id.join_text_btn).performClick();
			Activity form = open(500);
			((EditText) form.findViewById(R.id.join_input_name_edt)).setText(nick);
			((EditText) form.findViewById(R.id.join_input_pwd_edt)).setText(code);
			System.out.println("user: types " + nick + " and " + code + ", taps " + text(form, R.id.join_btn));
			form.findViewById(R.id.join_btn).performClick();
		}
		// With 0 the login screen is printed at once without idling; whichever path ran, it is the
		// next recorded start.
		final Activity login = open(0);
		// Stops as soon as the login screen starts another screen or closes; peek does not take
		// the intent off the queue, so open() still finds it below.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null || login.isFinishing();
			}
		});
		// Still null means the login screen finished without starting anything, or the wait ran
		// out.
		if (shadowOf(app).peekNextStartedActivity() == null) {
			System.out.println("the login screen closed");
		} else {
			// With -1 the meeting screen is neither idled nor printed here; it is printed below
			// once the join state is settled.
			final Activity meeting = open(-1);
			idleUntil(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					// Reads the screen's private isJoinMeeting by reflection; if the field is
					// absent the exception leaves call() and ends run().
					java.lang.reflect.Field joined = meeting.getClass().getDeclaredField("isJoinMeeting");
					joined.setAccessible(true);
					return joined.getBoolean(meeting) || meeting.isFinishing();
				}
			});
			print("screen " + meeting.getClass().getSimpleName() + (meeting.isFinishing() ? " (closed)" : " (joined)"),
					meeting.getWindow().getDecorView());
			if (!meeting.isFinishing()) {
				System.out.println("user: taps leave");
				meeting.findViewById(R.id.video_cancel_layout).performClick();
				Dialog dialog = ShadowDialog.getLatestDialog();
				print("dialog on " + meeting.getClass().getSimpleName(), dialog.getWindow().getDecorView());
				((ViewGroup) dialog.findViewById(R.id.dialog_container)).getChildAt(0).performClick();
				idleUntil(new Callable<Boolean>() {
					public Boolean call() {
						return meeting.isFinishing();
					}
				});
			}
			// Leaving may start one more screen, which is shown for 2 s so its texts and toasts
			// are printed.
			if (shadowOf(app).peekNextStartedActivity() != null) {
				open(2000);
			}
		}
		if (own) {
			MeetingServer.stop();
		}
	}

	/** Opens the screen started next, lets it run for the given time and prints it (not for -1). */
	private Activity open(long millis) {
		// getNextStartedActivity takes the intent off the queue, and intents without a component
		// are skipped because only an explicit class can be built.
		Intent intent = shadowOf(app).getNextStartedActivity();
		while (intent.getComponent() == null) {
			intent = shadowOf(app).getNextStartedActivity();
		}
		@SuppressWarnings("unchecked")
		Class<Activity> screen = (Class<Activity>) loadClass(intent.getComponent().getClassName());
		// The recorded intent is passed on, so the screen reads the same extras it was started
		// with.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// With 0 or -1 idle does nothing, because its loop needs millis above 0.
		idle(millis);
		if (millis >= 0) {
			print("screen " + screen.getSimpleName(), activity.getWindow().getDecorView());
		}
		return activity;
	}

	private static Class<?> loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void print(String what, View root) {
		System.out.println("== " + what);
		walk(root);
	}

	private void walk(View view) {
		// An invisible view hides its whole subtree, so its children are not walked either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Line breaks become " / " so each view prints on one line.
			String text = ((TextView) view).getText().toString().trim().replace("\n", " / ");
			// The title id is checked first, so a title prints as title whatever its class.
			String kind = view.getId() == R.id.title ? "title" : view instanceof EditText ? "field"
					: view instanceof Button ? "button" : "text";
			CharSequence hint = ((TextView) view).getHint();
			// Views with empty text are skipped, except empty fields, which print their hint.
			if (!text.isEmpty()) {
				System.out.println("   " + kind + ": " + text);
			} else if (view instanceof EditText && hint != null) {
				System.out.println("   field (empty): " + hint);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(group.getChildAt(i));
			}
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper (and leaves time to the library's threads), printing new toasts. */
	private void idle(long millis) {
		// One 100 ms step per started 100 ms: 2000 gives 20 steps, 250 gives 3 (t = 0, 100, 200).
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getShownToasts lists every toast since the start, so only those not yet in toasts
			// are printed.
			for (Toast toast : shadowOf(app).getShownToasts()) {
				if (!toasts.contains(toast)) {
					toasts.add(toast);
					List<String> texts = new ArrayList<String>();
					System.out.print("   toast:");
					printTexts(toast.getView(), texts);
					System.out.println(" " + String.join(" ", texts));
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends this wait early instead of failing.
				return;
			}
		}
	}

	private static void printTexts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 300 rounds of idle(100), about 30 s of looper time; on timeout it returns
		// quietly and callers check the state themselves.
		for (int i = 0; i < 300 && !done.call(); i++) {
			idle(100);
		}
	}

	private static boolean listening(String host, String port) {
		try {
			Socket socket = new Socket();
			// A port that is not a number also lands in the catch and reads as not listening.
			socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 1000);
			socket.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
