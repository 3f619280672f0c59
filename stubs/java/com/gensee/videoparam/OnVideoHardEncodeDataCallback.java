/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Receiver of hardware-encoded video (there is no hardware encoder here).
 */
package com.gensee.videoparam;

public interface OnVideoHardEncodeDataCallback {
}
