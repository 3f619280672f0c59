/*
 * Joins Alice, connects a second client renamed Bob, and polls until ChatImpl lists a user named
 * Bob and MsgQueue holds Bob's public line "hello all" with Bob as its sender. Both checks run
 * through Meeting.waitFor with anonymous Callables, so each step waits for the SDK's callbacks.
 */
package com.cylatra.holder.chat.impl;

import com.cylatra.Meeting;
import com.cylatra.entity.chat.AbsChatMessage;
import com.gensee.entity.ChatMsg;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatImplTest {

	@Test
	public void secondUserIsListedAndItsPublicLineReachesTheMsgQueue() throws Exception {
		Meeting.join("Alice", Meeting.ATTENDEE_CODE);
		final RtSdk bob = Meeting.other("room-1001");
		// The rename comes before the wait, so the user list must carry the new name.
		bob.roomRename(bob.getSelfUserInfo().getId(), "Bob", null);
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (UserInfo u : ChatImpl.getInstance().getUsers()) {
					if ("Bob".equals(u.getName())) {
						return true;
					}
				}
				return false;
			}
		});
		bob.chatWithPublic(new ChatMsg("hello all", "hello all", 0, "m1"), null);
		Meeting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (AbsChatMessage m : MsgQueue.getIns().getMsgList()) {
					if ("hello all".equals(m.getText()) && "Bob".equals(m.getSendUserName())) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
