/*
 * Runs one HTTP POST per request object and turns every caught outcome, success or failure, into a
 * single HttpResult passed to a callback. A ReqBase supplies the URL as its method name plus
 * appended parameters. run performs the request and reports through IHttpResp from its finally
 * block. proxy chooses whether run executes on a new thread or on the caller's thread.
 * reqWebcastInteract wraps the raw HttpResult in a RespWebcastInteract before handing it to an
 * IHttpProxyResp.
 */
package com.cylatra.service;

import com.cylatra.entity.ReqWebcastInteract;
import com.cylatra.entity.RespWebcastInteract;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 所有http通信的代理类。将提供公用的http错误处理保证
 *
 */
public class HttpProxy implements Runnable {
	/** http请求返回超时时间 */
	public static final int HTTP_REQ_TIMEOUT = 15000;
	private ReqBase reqBase;
	private IHttpResp httpResp;

	public HttpProxy(ReqBase reqBase, IHttpResp httpResp) {
		this.reqBase = reqBase;
		this.httpResp = httpResp;
	}

	@Override
	public void run() {
		HttpResult httpResult = new HttpResult();
		String uriAPI = reqBase.getMethodName();
		try {

			// Parameters travel in the URL, and the POST carries no body. An unencoded illegal
			// character makes the HttpPost constructor throw, which lands in the generic catch as
			// -1000.
			uriAPI += reqBase.getReqParams();
			HttpUriRequest reqMethod = new HttpPost(uriAPI);

			// Connection: close plus a fresh DefaultHttpClient per call means no connection is
			// reused between requests; both the connect wait and the read wait are capped at 15
			// seconds.
			reqMethod.setHeader("Connection", "close");
			BasicHttpParams httpParams = new BasicHttpParams();
			org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_REQ_TIMEOUT);
			org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, HTTP_REQ_TIMEOUT);
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpResponse response = httpClient.execute(reqMethod);
			// Only status 200 reads the body into value; any other status records just the code,
			// so a 404 yields result 404 with no value set.
			if (response.getStatusLine().getStatusCode() == 200) {

				String sReturnValue = EntityUtils.toString(response.getEntity(), "utf-8");
				httpResult.setResult(response.getStatusLine().getStatusCode());
				httpResult.setValue(sReturnValue);
			} else {
				httpResult.setResult(response.getStatusLine().getStatusCode());
			}
		} catch (ConnectTimeoutException eTimeOut) {
			eTimeOut.printStackTrace();
			// Failure codes are negative so they cannot clash with HTTP statuses: -1001 for a
			// connect or read timeout, -1002 when the host refuses or cannot be resolved, -1000
			// for anything else.
			httpResult.setResult(-1001);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			httpResult.setResult(-1001);
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			httpResult.setResult(-1002);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			httpResult.setResult(-1002);
		} catch (Exception e) {
			e.printStackTrace();
			httpResult.setResult(-1000);

		} finally {
			if (null != httpResp) {
				httpResp.onResp(httpResult);
			}
		}

	}

	/**
	 * http请求
	 * 
	 * @param reqBase
	 *            请求对象实例
	 * @param httpResp
	 *            请求返回处理回调
	 */
	private static void proxy(ReqBase reqBase, IHttpResp httpResp) {
		proxy(reqBase, httpResp, true);

	}

	/**
	 * http请求
	 * 
	 * @param reqBase
	 *            请求对象实例
	 * @param httpResp
	 *            请求返回处理回调
	 * @param resultOnNewThread
	 *            http请求是否在新的线程中执行
	 */
	private static void proxy(ReqBase reqBase, IHttpResp httpResp, boolean resultOnNewThread) {
		if (resultOnNewThread) {
			// On this path the callback also runs on the new worker thread, not on the caller's
			// thread.
			new Thread(new HttpProxy(reqBase, httpResp)).start();
		} else {
			new HttpProxy(reqBase, httpResp).run();
		}
	}

	public static void reqWebcastInteract(ReqWebcastInteract req, final IHttpProxyResp resp) {
		proxy(req, new IHttpResp() {
			@Override
			public void onResp(HttpResult httpResult) {
				RespBase respValue = new RespWebcastInteract();
				respValue.onResp(httpResult);
				resp.onResp(respValue);
			}
		});
	}

	/**
	 * http请求返回处理回调接口
	 */
	public interface IHttpResp {
		public void onResp(HttpResult httpResult);
	}
}
