/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Audio callback (set with RtSdk.setAudioCallback): mic and speaker open/close of this user.
 */
package com.gensee.callback;

import android.content.Context;

public interface IAudioCallBack {

	public void onAudioJoinConfirm(boolean ret);

	public void onAudioLevel(int level, long id);

	public void onAudioMicAvailable(boolean available);

	public void onAudioMicClosed();

	public void onAudioMicOpened();

	public void onAudioSpeakerClosed();

	public void onAudioSpeakerOpened();

	public Context onGetContext();
}
