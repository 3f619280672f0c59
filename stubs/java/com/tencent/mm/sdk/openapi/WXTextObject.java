/*
 * Stand-in for the WeChat open SDK's text message body (com.tencent.mm.sdk.openapi), not the real
 * SDK: it only holds its field.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
