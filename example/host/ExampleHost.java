package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.app.Net263AppUIController;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.sdk.Net263MeetingSDK;
import com.cylatra.sdk.OnMeetingListener;

/**
 * An example host app's screen: it does the host's part and no more. With the extra "flow" set to
 * "app" it hands the library its own app flow and opens the library's entry screen; otherwise it
 * joins the meeting given by the extras "domain", "port", "nick" and "code" through the SDK. It
 * does so on its first creation only.
 */
public class ExampleHost extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Re-created (rotation): init runs once, and the join already ran.
			return;
		}
		Intent args = getIntent();
		Net263MeetingSDK.init(getApplication());
		Net263MeetingSDK sdk = new Net263MeetingSDK();
		sdk.setOnMeetingListener(new OnMeetingListener() {
			@Override
			public void onExit(Activity activity) {
				System.out.println("host: the meeting was left, by the screen " + activity.getClass().getSimpleName());
			}
		});
		if ("app".equals(args.getStringExtra("flow"))) {
			NetMettingApplication.getInstance().setSdkUIController(new Net263AppUIController());
			startActivity(new Intent(this, JoinSelectActivity.class));
		} else {
			sdk.join(this, args.getStringExtra("domain"), args.getStringExtra("port"),
					args.getStringExtra("nick"), args.getStringExtra("code"));
		}
	}
}
