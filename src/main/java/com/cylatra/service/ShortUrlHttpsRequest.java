/*
 * Fetches a short URL for a pCode from the conference server and retries failed attempts through a
 * Handler until one succeeds or the retry budget runs out. The constructor fixes the endpoint from
 * the stored domain and port, and run performs the first request. MShortUrlResponse sends success
 * bodies to analyzeJson and failures to shortErrorHandler. Both results and retries go through
 * mHandler. mHandler posts the short URL as an EventBus message and maintains mCount and
 * isShortUrlRunning, the state shared between request threads and the handler's thread.
 */
package com.cylatra.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceResponse;
import com.cylatra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取短地址 <br>
 */
public class ShortUrlHttpsRequest extends Thread {

	private static final String TAG = "ShortUrlHttpsRequest";
	private static final String VERSION_CURRENT_REQUEST = "1.0.0";
	private static final int TYPE_REQUEST_SUCCESS = 6291472;
	private static final int TYPE_RECYCLE_REQUEST = 6291473;
	private static final int DELAY_REQUEST_MILLIS = 3000;
	/**
	 * Retries allowed after the first attempt. Retry messages seen with mCount 0 to 9 start a new
	 * request and the one at 10 gives up, so a run makes at most 11 requests.
	 */
	private static final int REQUEST_COUNT = 10;

	private String pCode;
	private String Url;

	private int mCount = 0;

	/**
	 * Set true when each request starts, and false only when the handler delivers a short URL or
	 * stops retrying.
	 */
	private boolean isShortUrlRunning = false;

	/**
	 * 功能描述：
	 * 
	 * @return 返回 请求结果是否正在进行中
	 */
	public boolean isShortUrlRunning() {
		return isShortUrlRunning;
	}

	public ShortUrlHttpsRequest(String pCode) {

		this.pCode = pCode;
		// Resolving the endpoint once here lets run and every retry use the same URL.
		getShortRequestUrl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// mHandler is created with the object, on the constructing thread, so it delivers on that
		// thread's looper. The constructor must therefore run on a thread with a looper. Nothing
		// is left for this thread's own looper once the blocking request returns, so it quits.
		Looper.prepare();
		request();
		Looper.myLooper().quit();
		Looper.loop();

	}

	private void request() {
		isShortUrlRunning = true;
		new RequestHttpsClient().request(Url, getShortUrlRequestJson(),
				new MShortUrlResponse());
		Log("request mCount : " + mCount);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_REQUEST_SUCCESS:
				mCount = 0;
				RtSDKLive.getInstance().sendEventBusMessage(
						EventBusType.OnRequestShortUrl.TYPE_GET_REQUEST_SHORT_URL, null, msg.obj);
				isShortUrlRunning = false;
				Log("TYPE_REQUEST_SUCCESS isShortUrlRunning false");
				break;
			case TYPE_RECYCLE_REQUEST:
				// Each retry runs on a new thread instead of the handler's thread, so the handler
				// keeps processing messages while the request waits.
				if (mCount < REQUEST_COUNT) {

					new Thread(new Runnable() {

						@Override
						public void run() {
							request();
						}
					}).start();

					Log("TYPE_REQUEST_SUCCESS isShortUrlRunning : "
							+ isShortUrlRunning);
				} else {
					isShortUrlRunning = false;
					Log("TYPE_REQUEST_SUCCESS isShortUrlRunning false");
				}
				// Counted after the check, so the message seen with mCount 9 starts the tenth
				// retry and the next failure ends the run.
				mCount++;
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 获取响应短地址 {@code MShortUrlResponse}
	 */
	private class MShortUrlResponse implements ServiceResponse {

		@Override
		public void onResponse(int responCode, String respon) {

			Log("MShortUrlResponse onResponse responCode : " + responCode
					+ " respon : " + respon);

			switch (responCode) {
			case SERVICE_SUCCESS:
				analyzeJson(respon);
				break;
			case SERVICE_TIMEOUT:
				shortErrorHandler();
				break;
			case SERVICE_ERROR:
				shortErrorHandler();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 短时间内请求失败振荡回调处理
	 */
	private void shortErrorHandler() {

		// The 3000 ms delay spaces out retries; whether to retry at all is decided later in the
		// handler from mCount.
		mHandler.sendEmptyMessageDelayed(TYPE_RECYCLE_REQUEST,
				DELAY_REQUEST_MILLIS);
	}

	private void analyzeJson(String respon) {
		JSONObject obj;
		try {
			obj = new JSONObject(respon);
			if (obj.has("errorCode")) {
				String errorCode = obj.get("errorCode").toString();
				if ("0".equals(errorCode)) {// 成功
					// When errorCode is 0 but the shortUrl key is absent, nothing is sent and no
					// retry is scheduled, so isShortUrlRunning stays true.
					if (obj.has("shortUrl")) {
						String shortUrl = obj.get("shortUrl").toString();
						Message msg = mHandler.obtainMessage();
						msg.what = TYPE_REQUEST_SUCCESS;
						msg.obj = shortUrl;
						mHandler.sendMessage(msg);
					}
				} else {// 其他，继续请求
					shortErrorHandler();
				}
			} else {// 其他，继续请求
				shortErrorHandler();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			shortErrorHandler();
		}
	}

	/**
	 * 功能描述：获取 短地址请求地址
	 */
	private void getShortRequestUrl() {

		String serverIpString = SharePreferences.getIns().getDomain_CylaTra();
		String serverPortString = SharePreferences.getIns().getPort_CylaTra();
		// Both stored values must be present; if either is empty, the default server and port from
		// ConfigApp are used.
		if (TextUtils.isEmpty(serverIpString) || TextUtils.isEmpty(serverPortString)) {// 为空，则按默认配置执行
			Url = ConfigApp.ADDRESS_SERVER
					+ ":" 
					+ ConfigApp.ADDRESS_SERVER_PORT 
					+ "/rest/confManage/getShortUrlBoning";
		} else {// 不为空，则按新地址执行
			if (serverIpString.contains("https://")) {
				Url = serverIpString + ":" + serverPortString + "/rest/confManage/getShortUrlBoning";
			} else {
				Url = "https://" + serverIpString + ":" + serverPortString + "/rest/confManage/getShortUrlBoning";
			}
		}
		Log("getSortRequestUrl : " + Url);
	
	}

	/**
	 * 获取 短地址 请求json
	 * 
	 */
	private JSONObject getShortUrlRequestJson() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("pCode", pCode);
			// Read from SharePreferences on each attempt, so a retry picks up a value stored in
			// the meantime.
			obj.put("userSign", SharePreferences.getIns().getUserSign());
			obj.put("isVersion", VERSION_CURRENT_REQUEST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log(obj.toString());
		return obj;
	}

	private void Log(String log) {
		LogUtils.i(TAG, log);
	}

}
