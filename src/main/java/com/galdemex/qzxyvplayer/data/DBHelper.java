/*
 * Opens the app's SQLite database at version 1; its create and upgrade hooks are empty, so this
 * class creates no tables and only hands out the connection.
 */
package com.galdemex.qzxyvplayer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库帮助类，表由 DataBaseTaskBase 创建
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public DBHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
