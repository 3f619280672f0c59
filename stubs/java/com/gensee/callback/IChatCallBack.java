/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Chat callback (set with RtSdk.setChatCallback). The stand-in delivers public chat through
 * onChatWithPublic and private chat through onChatWithPersion (to the receiver) and
 * onChatToPersion (the sender's own line).
 */
package com.gensee.callback;

import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;

public interface IChatCallBack {

	public void onChatCensor(long l, String s);

	public void onChatEnable(boolean bEnabled);

	public void onChatJoinConfirm(boolean b);

	public void onChatMessage(ChatMsg chatMsg);

	public void onChatToPersion(long l, String s, String s1);

	public void onChatWithPersion(UserInfo userInfo, String s, String s1);

	public void onChatWithPublic(UserInfo userInfo, String msg, String s);
}
