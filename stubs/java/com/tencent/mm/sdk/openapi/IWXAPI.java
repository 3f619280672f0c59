/*
 * Stand-in for the WeChat open SDK's API (com.tencent.mm.sdk.openapi), not the real SDK: WeChat is
 * not installed on this machine, so both calls answer false.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
