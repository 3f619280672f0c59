/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Kinds of surface a GSLocalVideoView can draw on.
 */
package com.gensee.view.beauty;

public interface IGSLocalVideoViewType {

	int TYPE_GLSURFACEVIEW = 1;
}
