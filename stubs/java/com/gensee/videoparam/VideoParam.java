/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Settings of the local camera video.
 */
package com.gensee.videoparam;

public class VideoParam {

	public int width;
	public int height;
	public int fps;
	public int cameraIndex;
	public int rotate;

	public VideoParam(int width, int height, int fps, int cameraIndex) {
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.cameraIndex = cameraIndex;
	}
}
