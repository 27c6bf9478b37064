package com.belvonex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the number and bitmap tables in the database file named by databaseName.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static String databaseName = "xiangge.db";
	private static int databaseVersion = 1;
	public SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * Prefers a writable handle. If opening for write throws, it falls back to a read-only one, so
	 * later inserts may fail. Call this (open) before any PieceSource method or close().
	 */
	public final void open() {
		try {
			this.database = this.getWritableDatabase();
		} catch (Exception e) {
			this.database = this.getReadableDatabase();
		}
	}

	@Override
	public void close() {
		this.database.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE number ("
				+ "bitmap_id integer," + "number integer);");
		database.execSQL("CREATE TABLE bitmap ("
				+ "id integer PRIMARY KEY AUTOINCREMENT," + "image blob,"
				+ "type varchar, min_image blob, width integer, height integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		database.execSQL("drop table if exists number;");
		database.execSQL("drop table if exists bitmap;");
		onCreate(database);
	}
}
