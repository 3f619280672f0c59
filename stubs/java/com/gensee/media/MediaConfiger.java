/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Media settings: the library switches preview-only mode when the camera is opened or closed from
 * the room. Nothing is captured here, so the switch is only accepted.
 */
package com.gensee.media;

public class MediaConfiger {

	private static final MediaConfiger configer = new MediaConfiger();

	public static MediaConfiger getConfiger() {
		return configer;
	}

	public void setOnlyPreview(boolean onlyPreview) {
	}
}
