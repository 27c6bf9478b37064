/*
 * Reads and writes the two tables made by DatabaseHelper: bitmap rows hold image blobs under an
 * autoincrement id, and number rows point a number at a bitmap_id. Every method runs on the
 * inherited database handle with a raw SQL where clause and no bind arguments. queryPiece chains
 * both tables, resolving a number row to its bitmap_id and then to that row's image.
 */
package com.belvonex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class PieceSource extends DatabaseHelper {
	public PieceSource(Context context) {
		super(context);
	}

	private String bitmapTable = "bitmap";
	private String numberTable = "number";
	
	public final long insert(ContentValues contentValues) {
		return this.database.insert(this.bitmapTable, null, contentValues);
	}

	public final Cursor query(String selection, String[] columns) {
		// Rows come back in id order; the caller owns the cursor and must close it.
		return this.database.query(this.bitmapTable, columns, selection, null, null, null, "id ASC");
	}

	public final boolean delete(String condition) {
		// True only when at least one row was removed; a null condition removes every row.
		boolean res = false;
		if (condition != null) {
			res = this.database.delete(this.bitmapTable ,condition, null) > 0;
		} else {
			res = this.database.delete(this.bitmapTable ,null, null) > 0;
		} 
		return res;
	}

	public final boolean updateImage(String condition, ContentValues contentValues) {
		return this.database.update(this.bitmapTable, contentValues, condition, null) > 0;
	}

	public final int count(String condition) {
		// Counts by fetching every matching row; a null cursor counts as 0.
		Cursor cursor = this.database.query(this.bitmapTable ,null ,condition ,null ,null ,null ,null);
		int res = 0;
		if(cursor != null) {
			res = cursor.getCount();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return res;
	}

	public final long insertNumber(ContentValues contentValues) {
		return this.database.insert(this.numberTable, null, contentValues);
	}

	public final Cursor queryNumbers(String selection, String[] columns) {
		return this.database.query(this.numberTable, columns ,selection ,null ,null ,null ,"bitmap_id ASC");
	}

	public final boolean clearNumbers() {
		return this.database.delete(this.numberTable, null, null) > 0;
	}

	public final boolean updateNumber(String condition, ContentValues contentValues) {
		return this.database.update(this.numberTable, contentValues ,condition ,null) > 0;
	}

	public final byte[] queryPiece(String condition) {
		String[] columns;
		// With no matching number row, bitmap_id stays 0 and the second query looks up id=0; null
		// is returned when that row is absent.
		int bitmap_id = 0;
		columns = new String[] { "bitmap_id" };
		Cursor cursor = this.database.query(true, this.numberTable, columns, condition, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			bitmap_id = cursor.getInt(cursor.getColumnIndex("bitmap_id"));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		columns = new String[] { "image" };
		cursor = this.database.query(true, this.bitmapTable, columns, "id="
				+ bitmap_id, null, null, null, null, null);
		byte[] image = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			image = cursor.getBlob(cursor.getColumnIndex("image"));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return image;
	}

	public final int getBitmapId(String condition) {
		String[] columns;
		// -1 when no number row matches; otherwise the first match's bitmap_id.
		int res = -1;
		columns = new String[] { "bitmap_id" };
		Cursor cursor = this.database.query(true, this.numberTable, columns, condition ,null ,null ,null ,null ,null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			res = cursor.getInt(cursor.getColumnIndex("bitmap_id"));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return res;
	}
}
