/*
 * Looks up single detail fields of one resource row in the list table, keyed by id and catid, in
 * the database named by ResourceData. Each public getter opens its own DBHelper, runs a one-column
 * query, reads the first row, and closes the cursor and helper before returning a String, so calls
 * share no state. showTime is a pure helper that turns an eight-digit updatetime number into
 * dash-separated form.
 */
package com.galdemex.qzxyvplayer.detailplay.getdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;

/**
 * 获取资源message信息
 */
public class MessageData {

	/**
	 * Each getter opens its own helper, closes it once read, and reads one column from the list
	 * table for the row matching both id and catid. Only the first match is used. With no match,
	 * the read after moveToFirst throws.
	 */
	public static String getUpTime(Context context, int listid, int channelid) {
		ResourceData mResourceData = new ResourceData();
		DBHelper mDBHelper = new DBHelper(context,
				mResourceData.getDatabasename());
		SQLiteDatabase mDatabase = mDBHelper.getReadableDatabase();
		String[] colunms = { "updatetime" };

		// orderBy and limit are null, so when several rows share id and catid, the row read first
		// depends on the order SQLite returns.
		Cursor cursor = mDatabase.query("list", colunms,
				"id=? and catid=?", new String[] { Integer.toString(listid),
						Integer.toString(channelid) }, null, null, null, null);
		cursor.moveToFirst();
		// updatetime is read as an int and passed through showTime, so the caller gets formatted
		// text rather than the stored number.
		int time = cursor.getInt(cursor.getColumnIndex("updatetime"));
		cursor.close();
		mDBHelper.close();
		return showTime(time);
	}

	public static String getKeyWords(Context context, int listid, int channelid) {
		ResourceData mResourceData = new ResourceData();
		DBHelper mDBHelper = new DBHelper(context,
				mResourceData.getDatabasename());
		SQLiteDatabase mDatabase = mDBHelper.getReadableDatabase();
		String[] colunms = { "keywords" };

		Cursor cursor = mDatabase.query("list", colunms,
				"id=? and catid=?", new String[] { Integer.toString(listid),
						Integer.toString(channelid) }, null, null, null, null);
		cursor.moveToFirst();
		String keywords = cursor.getString(cursor.getColumnIndex("keywords"));
		cursor.close();
		mDBHelper.close();
		return keywords;
	}

	/**
	 * Splits the decimal digits 4-2-2 only when the string has exactly eight characters: 12345678
	 * becomes 1234-56-78, while 0 stays 0. The length includes a minus sign, so -1234567 becomes
	 * -123-45-67.
	 */
	public static String showTime(int time) {
		String strTime = String.valueOf(time);
		if (strTime.length() == 8) {
			String year = strTime.substring(0, 4);
			String month = strTime.substring(4, 6);
			String date = strTime.substring(6, 8);
			return year + "-" + month + "-" + date;
		}
		return strTime;
	}

	public static String getPlayTimes(Context context, int listid,
			int channelid) {
		ResourceData mResourceData = new ResourceData();
		DBHelper mDBHelper = new DBHelper(context,
				mResourceData.getDatabasename());
		SQLiteDatabase mDatabase = mDBHelper.getReadableDatabase();
		String[] colunms = { "views" };

		Cursor cursor = mDatabase.query("list", colunms,
				"id=? and catid=?", new String[] { Integer.toString(listid),
						Integer.toString(channelid) }, null, null, null, null);
		cursor.moveToFirst();
		// views is read as an int and returned as its decimal string, so 42 comes back as "42".
		int views = cursor.getInt(cursor.getColumnIndex("views"));
		String v = String.valueOf(views);
		cursor.close();
		mDBHelper.close();
		return v;
	}

	public static String getDirector(Context context, int listid, int channelid) {
		ResourceData mResourceData = new ResourceData();
		DBHelper mDBHelper = new DBHelper(context,
				mResourceData.getDatabasename());
		SQLiteDatabase mDatabase = mDBHelper.getReadableDatabase();
		String[] colunms = { "Director" };

		Cursor cursor = mDatabase.query("list", colunms,
				"id=? and catid=?", new String[] { Integer.toString(listid),
						Integer.toString(channelid) }, null, null, null, null);
		cursor.moveToFirst();
		// This column is queried and looked up as Director with a capital D, unlike the lowercase
		// names the other getters use.
		String director = cursor
				.getString(cursor.getColumnIndex("Director"));
		cursor.close();
		mDBHelper.close();
		return director;
	}

	public static String getPerformer(Context context, int listid, int channelid) {
		ResourceData mResourceData = new ResourceData();
		DBHelper mDBHelper = new DBHelper(context,
				mResourceData.getDatabasename());
		SQLiteDatabase mDatabase = mDBHelper.getReadableDatabase();
		String[] colunms = { "performer" };

		Cursor cursor = mDatabase.query("list", colunms,
				"id=? and catid=?", new String[] { Integer.toString(listid),
						Integer.toString(channelid) }, null, null, null, null);
		cursor.moveToFirst();
		String performer = cursor.getString(cursor.getColumnIndex("performer"));
		cursor.close();
		mDBHelper.close();
		return performer;
	}

}
