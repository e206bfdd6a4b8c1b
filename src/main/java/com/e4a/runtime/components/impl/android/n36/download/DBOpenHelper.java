/*
 * Creates and opens a version 1 SQLite database for the download code. Its file name and its
 * creation statement are both rebuilt from encodedChars by decodeString. onCreate runs the
 * statement when the database is first created, and onUpgrade does nothing.
 */
package com.e4a.runtime.components.impl.android.n36.download;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 这个类用于管理数据库的创建_版本升级
 * 必需继承自SQLiteOpenHelper
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// Characters 0–10 form the database name; the version is fixed at 1.
		super(context, decodeString(0, 11, 1422), null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Characters 11–100 form the statement; a SQLException is only printed, so the caller
			// never learns that creation failed.
			db.execSQL(decodeString(11, 101, 31451));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本升级后会执行这个方法
	}

	/**
	 * Holds both strings back to back, so the index ranges used above must stay within its 101
	 * entries.
	 */
	private static short[] encodedChars = new short[] { 1514, 1505, 1529,
			1504, 1506, 1505, 1519, 1514, 1440, 1514, 1516,
			31384, 31369, 31390, 31386, 31375, 31390, 31483,
			31375, 31386, 31385, 31383, 31390, 31483, 31410,
			31413, 31421, 31412, 31475, 31403, 31418, 31407,
			31411, 31483, 31373, 31386, 31369, 31384, 31379,
			31386, 31369, 31475, 31466, 31467, 31465, 31471,
			31474, 31479, 31483, 31407, 31411, 31410, 31423,
			31483, 31378, 31381, 31375, 31390, 31388, 31390,
			31369, 31479, 31483, 31423, 31412, 31413, 31422,
			31483, 31378, 31381, 31375, 31390, 31388, 31390,
			31369, 31479, 31483, 31371, 31369, 31378, 31382,
			31386, 31369, 31362, 31483, 31376, 31390, 31362,
			31475, 31403, 31418, 31407, 31411, 31479, 31483,
			31407, 31411, 31410, 31423, 31474, 31474 };

	//按位异或解码字符串
	private static String decodeString(int startIndex, int endIndex, int seed) {
		// Same XOR scheme: each entry in the range is combined with seed to give one char.
		char[] chars = new char[endIndex - startIndex];
		for (int i = 0; i < endIndex - startIndex; i++)
			chars[i] = (char) (seed ^ encodedChars[startIndex + i]);

		return new String(chars);
	}

}
