/*
 * Runs a blocking HTTP GET with 20-second connect and read timeouts, and reports the outcome
 * through the nested OnHttpResponse callback. A fresh client is built for each call. Its
 * connection manager is shut down after the callback returns, so a success callback must read the
 * response entity before returning.
 */
package com.cylatra.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest {

    /**
     * 请求结果回调
     */
    public static interface OnHttpResponse {

        /**
         * Sent with the live response only on status 200; the error and timeout codes always come
         * with a null response.
         */
        public final static int SERVICE_SUCCESS = 0;

        public final static int SERVICE_TIMEOUT = 1;

        public final static int SERVICE_ERROR = 2;

        void onResponse(int responCode, HttpResponse response);
    }

    public HttpRequest() {
    }

    /**
     * 发起下载请求
     *
     * @param httpUrl 文件下载地址
     *
     * @param mOnHttpResponse 请求回调接口
     */
    public void requestFile(String httpUrl, OnHttpResponse mOnHttpResponse) {

        BasicHttpParams httpParam = setHttpParam();
        DefaultHttpClient httpclient = new DefaultHttpClient(httpParam);

        // An unparseable URL makes this constructor throw before the try block, so the exception
        // reaches the caller instead of the callback.
        HttpGet httpGet = new HttpGet(httpUrl);

        try {

            HttpResponse res = httpclient.execute(httpGet);
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                mOnHttpResponse.onResponse(OnHttpResponse.SERVICE_SUCCESS, res);
            } else {
                mOnHttpResponse.onResponse(OnHttpResponse.SERVICE_ERROR, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during execute, such as an unknown host, is reported with the timeout
            // code.
            mOnHttpResponse.onResponse(OnHttpResponse.SERVICE_TIMEOUT, null);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    private BasicHttpParams setHttpParam() {
        BasicHttpParams httpParam = new BasicHttpParams();
        // 设置连接超时
        HttpConnectionParams.setConnectionTimeout(httpParam, 20000);
        // 设置socket超时
        HttpConnectionParams.setSoTimeout(httpParam, 20000);

        return httpParam;
    }
}
