package com.cylatra.service;

/**
 * http请求结果回调
 *
 */
abstract public class IHttpProxyResp {
	/**
	 * 请求返回时回调
	 * 
	 * @param respBase
	 *            返回数据内容
	 */
	abstract public void onResp(RespBase respBase);
}
