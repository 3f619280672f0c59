/*
 * Tests MsgQueue's filtering with this class standing in for both chat holders. The queue
 * singleton gets a fresh ChatDataBaseManager and this object as public and private listener, then
 * six hand-built lines are added. Each callback is reduced by record to one string naming the
 * callback, the first and last text and the count. A single assertEquals can then check which
 * lines a query delivered and whether they were flagged latest.
 */
package com.cylatra.holder.chat.impl;

import static org.junit.Assert.assertEquals;

import com.cylatra.db.ChatDataBaseManager;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.entity.chat.SysMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * MsgQueue over the chat database, with a recorder in place of the chat holders. (Its paging runs
 * through the list in PublicChatTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MsgQueueTest implements MsgQueue.OnPublicChatHolderListener, MsgQueue.OnPrivateChatHolderListener {

	/**
	 * The last callback summary; each callback overwrites it, so an assertion reads only the
	 * answer to the query just before it.
	 */
	private String got;

	/**
	 * MsgQueue is a singleton, so its database and listeners are set again each time it is fetched
	 * here.
	 */
	private MsgQueue queue() {
		MsgQueue queue = MsgQueue.getIns();
		queue.initMsgDbHelper(new ChatDataBaseManager(RuntimeEnvironment.getApplication()));
		queue.setOnPublicChatHolderListener(this);
		queue.setOnPrivateChatHolderListener(this);
		return queue;
	}

	@Test
	public void publicHoldsNoPrivateLinesSelfOnlyOwnPublicOnesPrivateOnlyThePair() {
		MsgQueue queue = queue();
		queue.addMsgList(Arrays.asList(line(new PublicMessage(), "mine", 1, -1),
				line(new PublicMessage(), "theirs", 2, -1), line(new SysMessage(), "sys", -1, 0),
				line(new PrivateMessage(), "to me", 2, 1), line(new PrivateMessage(), "to two", 1, 2),
				line(new PrivateMessage(), "three to me", 3, 1)));
		queue.getMsgList();
		// Three of six: the two public lines plus the system line; all three private lines are
		// left out.
		assertEquals("refresh mine..sys (3) latest", got);
		queue.getSelfLatestMsg(1);
		// Only "mine" is both public and sent by 1; the private "to two" from 1 is excluded.
		assertEquals("self mine..mine (1) latest", got);
		queue.getPrivateLatestMsg(1, 2);
		// The pair 1 and 2 yields "to me" and "to two"; "three to me" involves user 3 and is
		// dropped.
		assertEquals("private with 2: to me..to two (2) latest", got);
	}

	private static AbsChatMessage line(AbsChatMessage msg, String text, long from, long to) {
		msg.setText(text);
		msg.setRich(text);
		msg.setSendUserId(from);
		msg.setReceiveUserId(to);
		return msg;
	}

	private void record(String what, List<AbsChatMessage> list, boolean latest) {
		// For example, refreshMsg with [mine, theirs, sys] and latest true gives "refresh
		// mine..sys (3) latest". The list must not be empty, since get(0) is read.
		got = what + " " + list.get(0).getText() + ".." + list.get(list.size() - 1).getText() + " (" + list.size() + ")"
				+ (latest ? " latest" : "");
	}

	/**
	 * Both bottom checks answer true, as a list scrolled to its last line would.
	 */
	public boolean isLvBottom() {
		return true;
	}

	public boolean isSelfLvBottom() {
		return true;
	}

	public void refreshMsg(List<AbsChatMessage> list, boolean latest) {
		record("refresh", list, latest);
	}

	public void onPullMsg(List<AbsChatMessage> list, boolean latest) {
		record("pull", list, latest);
	}

	public void onLoadMsg(List<AbsChatMessage> list, boolean latest) {
		record("load", list, latest);
	}

	public void refreshSelfMsg(List<AbsChatMessage> list, boolean latest) {
		record("self", list, latest);
	}

	public void onPullSelfMsg(List<AbsChatMessage> list, boolean latest) {
		record("self pull", list, latest);
	}

	public void onLoadSelfMsg(List<AbsChatMessage> list, boolean latest) {
		record("self load", list, latest);
	}

	/**
	 * The private callbacks add the ownerId they receive, 2 for getPrivateLatestMsg(1, 2), as
	 * "with 2:".
	 */
	public void refreshMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		record("private with " + ownerId + ":", list, latest);
	}

	public void onPullMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		record("private pull with " + ownerId + ":", list, latest);
	}

	public void onLoadMsg(List<AbsChatMessage> list, boolean latest, long ownerId) {
		record("private load with " + ownerId + ":", list, latest);
	}
}
