/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * What a local video view reports its camera and frames to.
 */
package com.gensee.videoparam;

import android.content.Context;

public interface IVideoCoreInterface {

	void setVideoSize(Context context, int width, int height);

	int sendVideoData(byte[] data, VideoParam param);

	void saveCameraId(int cameraId);

	int getCameraId();
}
