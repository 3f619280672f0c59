/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Audio device settings. No audio device is opened here, so the source is only accepted.
 */
package com.gensee.voiceengine;

public class AudioManagerAndroid {

	public static void setAudioSource(int source) {
	}
}
