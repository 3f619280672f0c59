/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Screen-share callback (set with RtSdk.setAsCallBack). Screen share is not rebuilt, so the stand-in
 * never calls it.
 */
package com.gensee.callback;

public interface IAsCallBack {

	public void onAsData(byte[] bytes, int width, int height);

	public void onAsBegin(long l);

	public void onAsEnd();

	public void onAsJoinConfirm(boolean b);
}
