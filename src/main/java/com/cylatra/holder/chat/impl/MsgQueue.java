package com.cylatra.holder.chat.impl;

import com.cylatra.db.ChatDataBaseManager;
import com.cylatra.entity.chat.AbsChatMessage;

import java.util.List;

/**
 * Stores the message batches of ChatImpl through ChatDataBaseManager and serves three paged lists
 * to the chat holders: public, self only and private. Each list is a window of rows in arrival
 * order. It starts as the newest page; a pull adds an older page at its top, a load-more adds a
 * newer page at its bottom, and the holders always get the whole window. bLatest tells whether
 * the window reaches the newest row. New messages are added to a window only while its list is
 * at the bottom; otherwise the holder gets the same window with bLatest false, so it can offer
 * load-more.
 */
public class MsgQueue {
	private static final int PAGE_SIZE = 20;
	private static MsgQueue ins;

	private ChatDataBaseManager dbManager;
	private OnPublicChatHolderListener onPublicChatHolderListener;
	private OnPrivateChatHolderListener onPrivateChatHolderListener;

	private Window publicWindow = new Window() {
		@Override
		int count() {
			return dbManager.getPublicCount();
		}

		@Override
		List<AbsChatMessage> read(int offset, int limit) {
			return dbManager.getPublicMsgs(offset, limit);
		}
	};

	/** Self id of the self-only list; -1 while that list is not shown. */
	private long selfId = -1;
	private Window selfWindow = new Window() {
		@Override
		int count() {
			return dbManager.getSelfCount(selfId);
		}

		@Override
		List<AbsChatMessage> read(int offset, int limit) {
			return dbManager.getSelfMsgs(selfId, offset, limit);
		}
	};

	/** Self and peer of the private list; ownerId is -1 while no private chat is open. */
	private long privateSelfId = -1;
	private long ownerId = -1;
	private Window privateWindow = new Window() {
		@Override
		int count() {
			return dbManager.getPrivateCount(privateSelfId, ownerId);
		}

		@Override
		List<AbsChatMessage> read(int offset, int limit) {
			return dbManager.getPrivateMsgs(privateSelfId, ownerId, offset, limit);
		}
	};

	public static synchronized MsgQueue getIns() {
		if (null == ins) {
			ins = new MsgQueue();
		}
		return ins;
	}

	private MsgQueue() {
	}

	public synchronized void initMsgDbHelper(ChatDataBaseManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * A new public holder starts with empty public and self lists.
	 */
	public synchronized void setOnPublicChatHolderListener(OnPublicChatHolderListener listener) {
		onPublicChatHolderListener = listener;
		publicWindow.reset();
		resetSelfList();
	}

	/**
	 * A new private holder starts with no private chat open.
	 */
	public synchronized void setOnPrivateChatHolderListener(OnPrivateChatHolderListener listener) {
		onPrivateChatHolderListener = listener;
		resetToUserList();
	}

	/**
	 * Stores a batch (called from the ChatImpl thread) and updates every list that grew.
	 */
	public synchronized void addMsgList(List<AbsChatMessage> msgList) {
		dbManager.saveMsgList(msgList);
		OnPublicChatHolderListener publicListener = onPublicChatHolderListener;
		if (null != publicListener) {
			if (publicWindow.hasNewer()) {
				List<AbsChatMessage> list = publicWindow.onNewMsg(publicListener.isLvBottom());
				publicListener.refreshMsg(list, publicWindow.isLatest());
			}
			if (-1 != selfId && selfWindow.hasNewer()) {
				List<AbsChatMessage> list = selfWindow.onNewMsg(publicListener.isSelfLvBottom());
				publicListener.refreshSelfMsg(list, selfWindow.isLatest());
			}
		}
		OnPrivateChatHolderListener privateListener = onPrivateChatHolderListener;
		if (null != privateListener && -1 != ownerId && privateWindow.hasNewer()) {
			List<AbsChatMessage> list = privateWindow.onNewMsg(privateListener.isLvBottom());
			privateListener.refreshMsg(list, privateWindow.isLatest(), ownerId);
		}
	}

	/**
	 * Empties the three lists; the stored history stays.
	 */
	public synchronized void clear() {
		publicWindow.reset();
		resetSelfList();
		resetToUserList();
	}

	public synchronized void closedb() {
		if (null != dbManager) {
			dbManager.close();
		}
	}

	/**
	 * Reloads the newest public page and hands it to the public holder.
	 */
	public synchronized List<AbsChatMessage> getMsgList() {
		List<AbsChatMessage> list = publicWindow.latest();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.refreshMsg(list, true);
		}
		return list;
	}

	/** Public list pulled down: one older page. */
	public synchronized void onMessageFresh() {
		List<AbsChatMessage> list = publicWindow.older();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.onPullMsg(list, publicWindow.isLatest());
		}
	}

	/** Public list pulled up: one newer page. */
	public synchronized void onMessageLoadMore() {
		List<AbsChatMessage> list = publicWindow.newer();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.onLoadMsg(list, publicWindow.isLatest());
		}
	}

	/** Opens the self-only list at its newest page. */
	public synchronized void getSelfLatestMsg(long selfId) {
		this.selfId = selfId;
		List<AbsChatMessage> list = selfWindow.latest();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.refreshSelfMsg(list, true);
		}
	}

	public synchronized void resetSelfList() {
		selfId = -1;
		selfWindow.reset();
	}

	public synchronized void onSelfMessageFresh(long selfId) {
		useSelf(selfId);
		List<AbsChatMessage> list = selfWindow.older();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.onPullSelfMsg(list, selfWindow.isLatest());
		}
	}

	public synchronized void onSelfMessageLoadMore(long selfId) {
		useSelf(selfId);
		List<AbsChatMessage> list = selfWindow.newer();
		if (null != onPublicChatHolderListener) {
			onPublicChatHolderListener.onLoadSelfMsg(list, selfWindow.isLatest());
		}
	}

	/** Opens the private list with toUserId at its newest page. */
	public synchronized void getPrivateLatestMsg(long selfId, long toUserId) {
		privateSelfId = selfId;
		ownerId = toUserId;
		List<AbsChatMessage> list = privateWindow.latest();
		if (null != onPrivateChatHolderListener) {
			onPrivateChatHolderListener.refreshMsg(list, true, ownerId);
		}
	}

	public synchronized void resetToUserList() {
		privateSelfId = -1;
		ownerId = -1;
		privateWindow.reset();
	}

	public synchronized void onPrivateMessageFresh(long selfId, long ownerId) {
		usePrivate(selfId, ownerId);
		List<AbsChatMessage> list = privateWindow.older();
		if (null != onPrivateChatHolderListener) {
			onPrivateChatHolderListener.onPullMsg(list, privateWindow.isLatest(), ownerId);
		}
	}

	public synchronized void onPrivateMessageLoadMore(long selfId, long ownerId) {
		usePrivate(selfId, ownerId);
		List<AbsChatMessage> list = privateWindow.newer();
		if (null != onPrivateChatHolderListener) {
			onPrivateChatHolderListener.onLoadMsg(list, privateWindow.isLatest(), ownerId);
		}
	}

	/** A request for another user than the open list starts that list afresh. */
	private void useSelf(long selfId) {
		if (this.selfId != selfId) {
			this.selfId = selfId;
			selfWindow.reset();
		}
	}

	private void usePrivate(long selfId, long ownerId) {
		if (privateSelfId != selfId || this.ownerId != ownerId) {
			privateSelfId = selfId;
			this.ownerId = ownerId;
			privateWindow.reset();
		}
	}

	/**
	 * Rows [start, end) of one list, counted in arrival order.
	 */
	private abstract static class Window {
		private int start;
		private int end;
		private boolean loaded;

		abstract int count();

		abstract List<AbsChatMessage> read(int offset, int limit);

		void reset() {
			start = 0;
			end = 0;
			loaded = false;
		}

		List<AbsChatMessage> latest() {
			end = count();
			start = Math.max(0, end - PAGE_SIZE);
			loaded = true;
			return read(start, end - start);
		}

		List<AbsChatMessage> older() {
			if (!loaded) {
				return latest();
			}
			start = Math.max(0, start - PAGE_SIZE);
			return read(start, end - start);
		}

		List<AbsChatMessage> newer() {
			if (!loaded) {
				return latest();
			}
			end = Math.min(count(), end + PAGE_SIZE);
			return read(start, end - start);
		}

		boolean isLatest() {
			return end >= count();
		}

		boolean hasNewer() {
			return !isLatest();
		}

		/**
		 * At the bottom the window takes every new row; otherwise it stays as it is.
		 */
		List<AbsChatMessage> onNewMsg(boolean bottom) {
			if (!loaded) {
				return latest();
			}
			if (bottom) {
				end = count();
			}
			return read(start, end - start);
		}
	}

	public interface OnPublicChatHolderListener {
		boolean isLvBottom();

		boolean isSelfLvBottom();

		void refreshMsg(List<AbsChatMessage> msgList, boolean bLatest);

		void onPullMsg(List<AbsChatMessage> msgList, boolean bLatest);

		void onLoadMsg(List<AbsChatMessage> msgList, boolean bLatest);

		void refreshSelfMsg(List<AbsChatMessage> msgList, boolean bLatest);

		void onPullSelfMsg(List<AbsChatMessage> msgList, boolean bLatest);

		void onLoadSelfMsg(List<AbsChatMessage> msgList, boolean bLatest);
	}

	public interface OnPrivateChatHolderListener {
		boolean isLvBottom();

		void refreshMsg(List<AbsChatMessage> msgList, boolean bLatest, long ownerId);

		void onPullMsg(List<AbsChatMessage> msgList, boolean bLatest, long ownerId);

		void onLoadMsg(List<AbsChatMessage> msgList, boolean bLatest, long ownerId);
	}
}
