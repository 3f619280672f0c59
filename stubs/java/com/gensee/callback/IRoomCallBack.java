/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Room callback, handed over with RtSdk.initWithLaunchCode: users joining, leaving and changing,
 * room data, chat mode and the phone bridge. Init and settings come from RtComp.Callback.
 */
package com.gensee.callback;

import com.gensee.entity.LiveInfo;
import com.gensee.net.RtComp;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public interface IRoomCallBack extends RtComp.Callback {

	public void onChatMode(int nChatMode);

	public void onFreeMode(boolean b);

	public void onRoomJoin(int i, UserInfo userInfo, boolean b);

	public void onRoomLeave(int i);

	public void onRoomUserJoin(UserInfo userInfo);

	public void onRoomUserLeave(UserInfo userInfo);

	public void onRoomUserUpdate(UserInfo userInfo);

	public void onRoomBroadcastMsg(String s);

	public void onRoomHanddown(long arg0);

	public void onRoomHandup(long handupUserId, String userName);

	public void onRoomLock(boolean ret);

	public void onRoomPublish(State state);

	public void onRoomRecord(State state);

	public void onRoomReconnecting();

	public void onRoomRollcall(int arg0);

	public void onRoomRollcallAck(long arg0);

	public void onRoomData(String key, long value);

	public void onRoomWebLayoutChange(int arg0);

	public void onLiveInfo(LiveInfo liveInfo);

	public void onLottery(byte b, String s);

	public void onLessonTimerStart(long l);

	public void onLessonTimerPaused(boolean b);

	public void onRoomPhoneServiceStatus(boolean inService);

	public void onRoomPhoneCallingStatus(String phoneNumber, int reason, int status);
}
