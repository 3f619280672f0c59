/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Media-on-demand callback (set with RtSdk.setLodCallBack). Media on demand is not rebuilt, so the
 * stand-in never calls it.
 */
package com.gensee.callback;

import com.gensee.routine.LiveodItem;

public interface ILodCallBack {

	public void onLodAdd(LiveodItem liveodItem);

	public void onLodFailed(String s);

	public void onLodPause(LiveodItem liveodItem);

	public void onLodPlaying(LiveodItem liveodItem);

	public void onLodRemove(String id);

	public void onLodSkip(LiveodItem liveodItem);

	public void onLodStart(LiveodItem liveodItem);

	public void onLodStop(LiveodItem liveodItem);
}
