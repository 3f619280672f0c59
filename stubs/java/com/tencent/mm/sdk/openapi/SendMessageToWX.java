/*
 * Stand-in for the WeChat open SDK's send-message request (com.tencent.mm.sdk.openapi), not the
 * real SDK: it only holds its fields.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
