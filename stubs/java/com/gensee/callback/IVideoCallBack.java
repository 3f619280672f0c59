/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Video callback (set with RtSdk.setVideoCallBack): cameras opening and closing in the room. No
 * frames are produced, so onVideoDataRender is never called.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {

	public void onVideoActived(UserInfo userInfo, boolean bActived);

	public void onVideoCameraAvailiable(boolean b);

	public void onVideoCameraOpened();

	public void onVideoCameraClosed();

	public void onVideoDataRender(long l, int w, int h, int displayMode, float imageRatio, byte[] imageData);

	public void onVideoJoin(UserInfo userInfo);

	public void onVideoJoinConfirm(boolean ret);

	public void onVideoLeave(long l);

	public void onVideoDisplay(UserInfo userInfo);

	public void onVideoUndisplay(long l);
}
