/*
 * Stand-in for the WeChat open SDK's media message (com.tencent.mm.sdk.openapi), not the real SDK:
 * it only holds its fields.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;

	public interface IMediaObject {
	}
}
