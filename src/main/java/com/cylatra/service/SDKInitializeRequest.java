/*
 * Thread that posts the login name, password and a fixed version to the server's clientLogin
 * endpoint and reports the outcome to InitListener. run sends the JSON through RequestHttpsClient.
 * MServiceResponse routes success bodies to analyzeJson and turns timeouts and errors into a null
 * body. The listener therefore receives either (0, userSign) or (-1, null).
 */
package com.cylatra.service;

import android.text.TextUtils;
import android.util.Log;

import com.cylatra.app.ConfigApp;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceResponse;
import com.cylatra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 描述：初始化请求<br>
 */
public class SDKInitializeRequest extends Thread {

	private static final String TAG = "SDKInitializeRequest";
	private static final String VERSION_REQUEST_NAME = "1.0.0";
	
	private String loginName;
	private String pwd;
	private InitListener mListener;
	
	public SDKInitializeRequest(String loginName, String pwd, InitListener mListener) {
		this.loginName = loginName;
		this.pwd = pwd;
		this.mListener = mListener;
	}
	
	/** 
	* 功能描述：获取初始化请求地址
	 */
	private String getUrl() {

		String url;
		// With an empty port the path follows ADDRESS_SERVER directly; otherwise a colon and the
		// port sit between them. For example, port 8443 gives ADDRESS_SERVER +
		// ":8443/rest/server/clientLogin".
		if (TextUtils.isEmpty(ConfigApp.ADDRESS_SERVER_PORT)) {
			url = ConfigApp.ADDRESS_SERVER
					+ "/rest/server/clientLogin";
		} else {// 包含端口
			url = ConfigApp.ADDRESS_SERVER
					+ ":" + ConfigApp.ADDRESS_SERVER_PORT
					+ "/rest/server/clientLogin";
		}
		Log("SDKInitializeRequest url : " + url);
		return url;
	
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		new RequestHttpsClient().request(getUrl(),
				getInitializeJson(), new MServiceResponse());
	}
	
	/** 
	* 功能描述：解析respon
	* @param respon 返回内容 返回 请求结果  userSign 
	 */
	private void analyzeJson(String respon) {
		Log("analyzeJson respon : " + respon);
		// A null body stands for a timeout or transport error passed on by MServiceResponse.
		if (null == respon) {
			if (null != mListener) 
				mListener.callBack(-1, null);
		} else {
			
			try {
				JSONObject object = new JSONObject(respon);
				// Both keys are required; if either is missing, get throws JSONException and the
				// listener receives -1.
				String userSign = object.get("userSign").toString();
				String errorCode = object.get("errorCode").toString();
				// errorCode is compared as a string, so a numeric 0 and "0" both count as success.
				if ("0".equals(errorCode)) {
					mListener.callBack(0, userSign);
				} else {
					mListener.callBack(-1, null);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				mListener.callBack(-1, null);
			}
		}
	}
	
	private class MServiceResponse implements ServiceResponse {

		@Override
		public void onResponse(int responCode, String respon) {
			Log.i(TAG, "respon : " + respon);
			switch (responCode) {
			case SERVICE_SUCCESS:
				analyzeJson(respon);
				break;
			case SERVICE_TIMEOUT:
				analyzeJson(null);
				break;
			case SERVICE_ERROR:
				analyzeJson(null);
				break;
			// Any other code matches no branch, so the listener is not called for that response.
			default:
				break;
			}
		}

	}	
	
	/** 
	* 功能描述：获取初始化json
	 */
	private JSONObject getInitializeJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("loginName", loginName);
			json.put("pwd", pwd);
			json.put("isVersion", VERSION_REQUEST_NAME);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log("Initialize sdk loginName : " + loginName);
		return json;
	}
	
	private void Log(String log) {
		LogUtils.i(TAG, log);
	}
	
	
	public interface InitListener{
		void callBack(int resultCode, String userSign);
	}
}
