/*
 * Maps chat messages to chat_msg rows and back: the message class picks msg_type on writing, and
 * msg_type picks the class on reading. Writes go through saveMsgList in one transaction; each list
 * has a count and a page query built from the same WHERE clause and arguments, so callers can turn
 * counts into offsets. Every insert, query, delete and close runs under this object's lock.
 */
package com.cylatra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cylatra.app.NetMettingApplication;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.entity.chat.SysMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat history of the current meeting, kept in SQLite through DbOperator. Rows are in arrival
 * order; the lists are paged by offset within that order. Three lists: public (every message
 * that is not private), self (public messages one user sent) and private (the messages between
 * two users).
 */
public class ChatDataBaseManager {
	static final String TABLE_CHAT = "chat_msg";
	private static final int TYPE_PUBLIC = 0;
	private static final int TYPE_PRIVATE = 1;
	private static final int TYPE_SYS = 2;

	/**
	 * Takes the private type as its argument, so public and system rows both match.
	 */
	private static final String WHERE_PUBLIC = "msg_type <> ?";
	private static final String WHERE_SELF = "msg_type = ? AND send_id = ?";
	/**
	 * Matches both directions of a pair: with self 5 and other 9, rows 5 to 9 and 9 to 5.
	 */
	private static final String WHERE_PRIVATE = "msg_type = ? AND ((send_id = ? AND receive_id = ?) OR (send_id = ? AND receive_id = ?))";

	private static ChatDataBaseManager instance;
	private DbOperator dbOperator;

	/**
	 * The last one made is the one getInstance returns.
	 */
	public ChatDataBaseManager(Context context) {
		dbOperator = DbOperator.getInstance(context);
		// The newest object replaces the shared one, even when getInstance already made one.
		instance = this;
	}

	public static synchronized ChatDataBaseManager getInstance() {
		if (null == instance) {
			instance = new ChatDataBaseManager(NetMettingApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Stores a batch in one transaction, in list order.
	 */
	public synchronized void saveMsgList(List<AbsChatMessage> msgList) {
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		for (AbsChatMessage msg : msgList) {
			ContentValues values = new ContentValues();
			int type = TYPE_PUBLIC;
			// SysMessage is a PublicMessage, so it must be tested by name; any other message is
			// stored as public.
			if (msg instanceof PrivateMessage) {
				type = TYPE_PRIVATE;
				// receive_name is written only for private rows and stays null on the others.
				values.put("receive_name", ((PrivateMessage) msg).getReceiveName());
			} else if (msg instanceof SysMessage) {
				type = TYPE_SYS;
			}
			values.put("msg_type", type);
			values.put("text", msg.getText());
			values.put("rich", msg.getRich());
			values.put("time", msg.getTime());
			values.put("send_id", msg.getSendUserId());
			values.put("send_name", msg.getSendUserName());
			values.put("receive_id", msg.getReceiveUserId());
			list.add(values);
		}
		// endTransaction in the finally block rolls the whole batch back when the insert throws
		// before setTransactionSuccessful.
		dbOperator.beginTransaction();
		try {
			dbOperator.insertTransaction(TABLE_CHAT, list);
			dbOperator.setTransactionSuccessful();
		} finally {
			dbOperator.endTransaction();
		}
	}

	public int getPublicCount() {
		return count(WHERE_PUBLIC, publicArgs());
	}

	public List<AbsChatMessage> getPublicMsgs(int offset, int limit) {
		return query(WHERE_PUBLIC, publicArgs(), offset, limit);
	}

	public int getSelfCount(long selfId) {
		return count(WHERE_SELF, selfArgs(selfId));
	}

	public List<AbsChatMessage> getSelfMsgs(long selfId, int offset, int limit) {
		return query(WHERE_SELF, selfArgs(selfId), offset, limit);
	}

	public int getPrivateCount(long selfId, long otherId) {
		return count(WHERE_PRIVATE, privateArgs(selfId, otherId));
	}

	public List<AbsChatMessage> getPrivateMsgs(long selfId, long otherId, int offset, int limit) {
		return query(WHERE_PRIVATE, privateArgs(selfId, otherId), offset, limit);
	}

	/**
	 * Deletes the whole history at once, on the calling thread (the room is being left).
	 */
	public synchronized void deleteChatContentSync() {
		dbOperator.deleteSql(TABLE_CHAT, null, null);
	}

	/**
	 * Closes the database; the next call opens it again.
	 */
	public synchronized void close() {
		dbOperator.close();
	}

	private String[] publicArgs() {
		return new String[] { String.valueOf(TYPE_PRIVATE) };
	}

	private String[] selfArgs(long selfId) {
		// Only type 0 rows match, so system lines never appear in the self list.
		return new String[] { String.valueOf(TYPE_PUBLIC), String.valueOf(selfId) };
	}

	private String[] privateArgs(long selfId, long otherId) {
		// Order matches WHERE_PRIVATE: the first pair is self to other, the second other to self.
		return new String[] { String.valueOf(TYPE_PRIVATE), String.valueOf(selfId), String.valueOf(otherId),
				String.valueOf(otherId), String.valueOf(selfId) };
	}

	private synchronized int count(String where, String[] args) {
		Cursor cursor = dbOperator.querySql("SELECT COUNT(*) FROM " + TABLE_CHAT + " WHERE " + where, args);
		try {
			// COUNT(*) always returns one row; 0 is only a fallback for an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private synchronized List<AbsChatMessage> query(String where, String[] args, int offset, int limit) {
		// limit and offset go after the WHERE arguments, in the LIMIT ? OFFSET ? order: two WHERE
		// arguments give {type, id, limit, offset}.
		String[] allArgs = new String[args.length + 2];
		System.arraycopy(args, 0, allArgs, 0, args.length);
		allArgs[args.length] = String.valueOf(limit);
		allArgs[args.length + 1] = String.valueOf(offset);
		Cursor cursor = dbOperator.querySql("SELECT msg_type, text, rich, time, send_id, send_name, receive_id, receive_name FROM "
				+ TABLE_CHAT + " WHERE " + where + " ORDER BY id LIMIT ? OFFSET ?", allArgs);
		List<AbsChatMessage> list = new ArrayList<AbsChatMessage>();
		try {
			while (cursor.moveToNext()) {
				AbsChatMessage msg;
				int type = cursor.getInt(0);
				// An unknown msg_type is read back as a PublicMessage.
				if (type == TYPE_PRIVATE) {
					msg = new PrivateMessage();
					((PrivateMessage) msg).setReceiveName(cursor.getString(7));
				} else if (type == TYPE_SYS) {
					msg = new SysMessage();
				} else {
					msg = new PublicMessage();
				}
				msg.setText(cursor.getString(1));
				msg.setRich(cursor.getString(2));
				msg.setTime(cursor.getLong(3));
				msg.setSendUserId(cursor.getLong(4));
				msg.setSendUserName(cursor.getString(5));
				msg.setReceiveUserId(cursor.getLong(6));
				list.add(msg);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
