/*
 * Callback contract for responses delivered as a raw stream, using ServiceResponse's three result
 * codes.
 */
package com.cylatra.net;

import java.io.InputStream;

/**
 * 流返回的包装类，用于下载该类型的文件
 */
public interface ServiceStreamResponse {

    final static int SERVICE_SUCCESS = 0;

    final static int SERVICE_TIMEOUT = 1;

    final static int SERVICE_ERROR = 2;

    void onResponse(int code, InputStream is);
}
