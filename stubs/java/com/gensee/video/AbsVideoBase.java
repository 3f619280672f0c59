/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Sender of local camera frames. Video is not sent anywhere here, so frames are accepted and dropped.
 */
package com.gensee.video;

import com.gensee.videoparam.VideoParam;

public class AbsVideoBase {

	public void sendVideoData(byte[] data, VideoParam param) {
	}
}
