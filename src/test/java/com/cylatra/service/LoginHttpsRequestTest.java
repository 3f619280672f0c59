package com.cylatra.service;

import static org.junit.Assert.assertEquals;

import com.cylatra.Meeting;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.LoginRequestParam;
import com.netmeetingsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** The login requests against the server stand-in (LoginHttpsRequest run on the test thread). */
@RunWith(RobolectricTestRunner.class)
public class LoginHttpsRequestTest {

	/**
	 * Set only by onEvent and stays null until a 1009 event arrives.
	 */
	private LoginRequestParam answer;

	public void onEvent(EventBusObject event) {
		// Only type 1009 is kept, the first of the four types handed to the request.
		if (event.getType() == 1009) {
			answer = (LoginRequestParam) event.getObj();
		}
	}

	private LoginRequestParam login(String code) throws Exception {
		Meeting.start();
		EventBus.getDefault().register(this);
		// run() is called directly rather than start(), so the answer is in place when it returns.
		new LoginHttpsRequest(null, "Alice", code, 1009, 1010, 1011, 1012,
				"https://127.0.0.1:8443/rest/user/quickLoginNet").run();
		EventBus.getDefault().unregister(this);
		return answer;
	}

	@Test
	public void aGoodCodeLogsInAndItsPasscodesComeBackDecrypted() throws Exception {
		// A good code must come back with error code "0" and both passcodes decrypted to the known
		// codes.
		LoginRequestParam param = login(Meeting.HOST_CODE);
		assertEquals("0", param.getErrorCode());
		assertEquals("room-1001?name=Alice&role=host", param.getLauncherCode());
		assertEquals(Meeting.ATTENDEE_CODE, param.getgPcode());
		assertEquals(Meeting.HOST_CODE, param.gethPcode());
	}

	@Test
	public void aWrongCodeGivesTheFailureTheLoginScreenShows() throws Exception {
		LoginRequestParam param = login("000000");
		// "90002" must map to the same password-error text the login screen shows.
		assertEquals("90002", param.getErrorCode());
		assertEquals(NetMettingApplication.getAppContext().getString(R.string.login_error_code_password_error),
				param.getErrorCodeMsg(param.getErrorCode()));
	}

	/** LoginRequest on its own thread, to the server stored as the host's join stores it. */
	private LoginRequestParam loginRequest(String domain) throws Exception {
		Meeting.start();
		SharePreferences.getIns().putDomain_CylaTra(domain);
		SharePreferences.getIns().putPort_CylaTra("8443");
		EventBus.getDefault().register(this);
		// start() runs on a new thread, so the answer is polled for instead of read at once.
		new LoginRequest(null, "Alice", Meeting.ATTENDEE_CODE, 1009, 1010, 1011, 1012, null).start();
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer != null;
			}
		});
		EventBus.getDefault().unregister(this);
		return answer;
	}

	@Test
	public void theLoginRequestReachesTheStoredServerOverHttps() throws Exception {
		assertEquals("0", loginRequest("127.0.0.1").getErrorCode());
	}

	@Test
	public void theLoginRequestKeepsAStoredHttpsPrefix() throws Exception {
		// A stored prefix must still give a working request, with the same "0" as the bare
		// address.
		assertEquals("0", loginRequest("https://127.0.0.1").getErrorCode());
	}
}
