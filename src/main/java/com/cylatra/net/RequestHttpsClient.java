package com.cylatra.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking POST of a JSON body (application/json;charset=UTF-8, 20 s timeouts), run on the
 * caller's thread. The callback gets 0 with the body, 1 on a timeout or any other failure, 2 when
 * the status is not 200. An https URL gives the platform's HttpsURLConnection, so certificates
 * and host names are checked as the platform checks them.
 */
public class RequestHttpsClient {

	private static final int TIMEOUT = 20000;

	public void request(String httpUrl, JSONObject reqJson, ServiceResponse response) {
		int code;
		String body = null;
		HttpURLConnection conn = null;
		try {
			conn = post(httpUrl, reqJson);
			if (conn.getResponseCode() == 200) {
				body = readText(conn.getInputStream());
				code = ServiceResponse.SERVICE_SUCCESS;
			} else {
				code = ServiceResponse.SERVICE_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = ServiceResponse.SERVICE_TIMEOUT;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		response.onResponse(code, body);
	}

	/**
	 * As above, but on 0 the callback gets the open body stream, which it must read before it
	 * returns.
	 */
	public void request(String httpUrl, JSONObject reqJson, ServiceStreamResponse response) {
		int code;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			conn = post(httpUrl, reqJson);
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				code = ServiceStreamResponse.SERVICE_SUCCESS;
			} else {
				code = ServiceStreamResponse.SERVICE_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = ServiceStreamResponse.SERVICE_TIMEOUT;
		}
		try {
			response.onResponse(code, is);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection post(String httpUrl, JSONObject reqJson) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(reqJson.toString().getBytes("UTF-8"));
		os.close();
		return conn;
	}

	private String readText(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
