package com.cylatra.net;

/**
 * These codes match those of HttpRequest.OnHttpResponse and ServiceStreamResponse: 0, 1, 2.
 */
public interface ServiceResponse {

    final static int SERVICE_SUCCESS = 0;

    final static int SERVICE_TIMEOUT = 1;

    final static int SERVICE_ERROR = 2;

    /**
     * 请求结果回调
     *@param responCode 0:请求成功; 1:连接超时; 2:服务器异常
     *@param respon 请求结果
     */
    void onResponse(int responCode, String respon);

}
