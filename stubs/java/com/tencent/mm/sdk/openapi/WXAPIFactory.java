/*
 * Stand-in for the WeChat open SDK's API factory (com.tencent.mm.sdk.openapi), not the real SDK:
 * gives an API that answers as it does when WeChat is not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
