/*
 * Opens cylatra.db at version 1 and, when the file is first created, builds the chat_msg table
 * whose column names ChatDataBaseManager's SQL uses.
 */
package com.cylatra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates the chat history table.
 */
public class CylaTraSqliteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "cylatra.db";
	private static final int DB_VERSION = 1;

	public CylaTraSqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising in insert order, which ChatDataBaseManager sorts on for
		// arrival order.
		db.execSQL("CREATE TABLE " + ChatDataBaseManager.TABLE_CHAT + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "msg_type INTEGER, "
				+ "text TEXT, "
				+ "rich TEXT, "
				+ "time INTEGER, "
				+ "send_id INTEGER, "
				+ "send_name TEXT, "
				+ "receive_id INTEGER, "
				+ "receive_name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
