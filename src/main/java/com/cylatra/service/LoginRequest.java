/*
 * Background thread that sends the same quick-login fields as LoginHttpsRequest, but without a
 * version field, decryption or preference writes, and hands the reply back through a Handler. run
 * sends the request. The ServiceResponse callback turns the reply code into a Handler message. The
 * Handler, running on the thread that constructed this object, parses the body in analyzeJson and
 * publishes a LoginRequestParam through RtSDKLive under the caller's success, error or timeout
 * code.
 */
package com.cylatra.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.LoginRequestParam;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginRequest extends Thread {
	private Context mContext;
	private String mName;
	private String mPassword;
	private int mSuccessCode;
	private int mErrorCode;
	private int mTimeOutCode;
	private int mNoNetCode;
	private String Url;

	/**
	 * Private message codes passed only between the ServiceResponse callback and mHandler; they
	 * are separate from the caller's event codes.
	 */
	private static final int REQUEST_SUCCESS = 1000;
	private static final int REQUEST_ERROR = 1001;
	private static final int REQUEST_TIMEOUT = 1002;

	private static final String TAG = "LoginRequest";
	private static final String URL_HEAD = "https://";

    public LoginRequest(Context context, String name, String password,
                        int successCode, int errorCode, int timeOutCode, int noNetCode, String url) {
        this.mContext = context;
        this.mName = name;
        this.mPassword = password;
        this.mSuccessCode = successCode;
        this.mErrorCode = errorCode;
        this.mTimeOutCode = timeOutCode;
        this.mNoNetCode = noNetCode;
        // A null or empty url falls back to the address built from the stored domain and port.
        if(TextUtils.isEmpty(url)) {
            getServerAddress();
        }else {
            Url = url;
        }
    }

    /**
     * 返回服务端地址
     */

    private void getServerAddress() {
        String serverIpString = SharePreferences.getIns()
                .getDomain_CylaTra();
        String serverPortString = SharePreferences.getIns()
                .getPort_CylaTra();
        // Same rule as in LoginHttpsRequest: both values are required or the ConfigApp defaults
        // apply, and URL_HEAD is prepended unless the domain already contains it.
        if (TextUtils.isEmpty(serverIpString)
                || TextUtils.isEmpty(serverPortString)) {
            Url = ConfigApp.ADDRESS_SERVER + ":"
                    + ConfigApp.ADDRESS_SERVER_PORT + "/rest/user/quickLoginNet";
        } else {
            if (serverIpString.contains(URL_HEAD)) {
                Url = serverIpString + ":" + serverPortString
                        + "/rest/user/quickLoginNet";
            } else {
                Url = URL_HEAD + serverIpString + ":" + serverPortString
                        + "/rest/user/quickLoginNet";
            }
        }
        Log.i(TAG, "Url : " + Url);
    }

	@Override
	public void run() {
		// prepare gives this thread a Looper of its own; calling quit before loop makes loop
		// return at once, so the thread ends instead of blocking.
		Looper.prepare();
		sendRequest(Url, getLoginRequestJson());
		// The request blocks and mHandler runs on the constructing thread, so nothing is left to loop.
		Looper.myLooper().quit();
		Looper.loop();
	}

	/**
	 * 获取登录参数
	 * 
	 * @return
	 */
	private JSONObject getLoginRequestJson() {
		JSONObject loginRequestJson = new JSONObject();
		try {
			loginRequestJson.put("username", mName);
			loginRequestJson.put("pCode", mPassword);
			loginRequestJson.put("clientType", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginRequestJson;
	}

	/**
	 * Created during construction with the no-argument Handler constructor, so it binds to the
	 * constructing thread's Looper. Constructing this class on a thread without a Looper throws,
	 * and analyzeJson runs on that constructing thread rather than on this one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			Log.i(TAG, "msg what:" + msg.what);

			switch (msg.what) {
			case REQUEST_SUCCESS:
				analyzeJson((String) msg.obj, mSuccessCode);
				break;
			case REQUEST_ERROR:
				analyzeJson(null, mErrorCode);
				break;
			case REQUEST_TIMEOUT:
				analyzeJson(null, mTimeOutCode);
				break;
			}
		}

	};

	/**
	 * 解析登录返回请求
	 * 
	 * @param response
	 * @param type
	 */
	private void analyzeJson(String response, int type) {
		LoginRequestParam param = new LoginRequestParam();
		// Error and timeout pass a null body, so the event carries an empty LoginRequestParam. A
		// JSONException stops parsing but keeps the fields already copied.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("launcherCode")) {
					param.setLauncherCode(object.get("launcherCode").toString());
				}
				if (object.has("maxFps")) {
					param.setMaxFps(object.get("maxFps").toString());
				}
				if (object.has("dropFrames")) {
					param.setDropFrames(object.get("dropFrames")
							.toString());
				}
				if (object.has("maxUploadNum")) {
					param.setMaxUploadNum(object.get("maxUploadNum")
							.toString());
				}
				if (object.has("pcode")) {
					param.setPcode(object.get("pcode").toString());
				}
				if (object.has("maxOpenDocument")) {
					param.setMaxOpenDocument(object.get("maxOpenDocument")
							.toString());
				}
				if (object.has("netRoomNumber")) {
					param.setNetRoomNumber(object.get("netRoomNumber")
							.toString());
				}
				// gPcode and hPcode are stored as received, and deskey is not read at all.
				if (object.has("gPcode")) {
					param.setgPcode(object.get("gPcode").toString());
				}
				if (object.has("maxVieoNumber")) {
					param.setMaxVieoNumber(object.get("maxVieoNumber")
							.toString());
				}
				if (object.has("bestVideoQuality")) {
					param.setBestVideoQuality(object
							.get("bestVideoQuality").toString());
				}
				if (object.has("token")) {
					param.setToken(object.get("token").toString());
				}
				if (object.has("confName")) {
					param.setConfName(object.get("confName").toString());
				}
				if (object.has("errorCode")) {
					param.setErrorCode(object.get("errorCode").toString());
				}
				if (object.has("joinWebUrl")) {
					param.setJoinWebUrl(object.get("joinWebUrl")
							.toString());
				}
				if (object.has("hostName")) {
					param.setHostName(object.get("hostName").toString());
				}
				if (object.has("hPcode")) {
					param.sethPcode(object.get("hPcode").toString());
				}
				if (object.has("meetingType")) {
					param.setMeetingType(object.get("meetingType")
							.toString());
				}
				if (object.has("recordAuto")) {
					param.setRecordAuto(object.get("recordAuto")
							.toString());
				}
				if (object.has("accessNumberUrl")) {
					param.setAccessNumberUrl(object.get("accessNumberUrl")
							.toString());
				}
				if (object.has("accessNumber")) {
					param.setAccessNumber(object.get("accessNumber")
							.toString());
				}

				if (object.has("customerBridge")) {
					// getInt throws JSONException for a non-numeric value, which ends parsing.
					param.setCustomerBridge(object.getInt("customerBridge"));
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The event is sent in every case, typed by the caller's code.
		RtSDKLive.getInstance().sendEventBusMessage(type, null, param);
	}

	/**
	 * 请求登录
	 * @param httpUrl
	 * @param reqJson
	 */
	private void sendRequest(String httpUrl, JSONObject reqJson) {
		new RequestHttpsClient().request(httpUrl, reqJson, new ServiceResponse() {
			@Override
			public void onResponse(int responCode, String respon) {
				// Any code other than success or error is reported as a timeout, so unknown codes
				// still produce an event.
				if (responCode == SERVICE_SUCCESS) {
					// obtainMessage takes a pooled Message already targeted at mHandler, and
					// sending it carries the body across to the handler's thread.
					Message msg = mHandler.obtainMessage();
					msg.what = REQUEST_SUCCESS;
					msg.obj = respon;
					mHandler.sendMessage(msg);
				} else if (responCode == SERVICE_ERROR) {
					mHandler.sendEmptyMessage(REQUEST_ERROR);
				} else {
					mHandler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}
		});
	}
}
