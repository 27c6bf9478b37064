/*
 * Wraps a virtualgoods SQLite table keyed by adID, holding an integer length, a picture blob and
 * an integer finish flag. One constructor opens JuZiGoods.db in the app's private database area,
 * and the other opens a given file. Both create the table if it is missing. Writes are plain
 * inserts, and each getter reads the first matching row, printing failures and returning a
 * default.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class VirtualGoodsDb
{
    private SQLiteDatabase database;
    private Context context;

    public VirtualGoodsDb(Context context)
    {
        this.context = context;
        database = this.context.openOrCreateDatabase("JuZiGoods.db", Context.MODE_PRIVATE, null);
        createTable();
    }

    public VirtualGoodsDb(Context context, File filePath)
    {
        this.context = context;
        database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        createTable();
    }

    private void createTable() {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS virtualgoods (adID VARCHAR,adLength INTEGER,responsePic BLOB,isfinish int);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether a handle existed; the field keeps the closed handle.
     */
    public final boolean close()
    {
        if(database != null)
            database.close();
        return database != null;
    }

    /**
     * Deletes every row with this adid; true means the statement ran, even if nothing matched.
     */
    public final boolean deleteGoods(String adid)
    {
        boolean result = false;
        try
        {
            String sql = "delete from virtualgoods where adID=?";

            database.execSQL(sql, new Object[] { String.valueOf(adid) });
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always inserts, so replacing a row needs deleteGoods first, because getters read only the
     * first match.
     */
    public final boolean saveGoods(String adid, Integer adLength, byte []picture,int isfinish)
    {
        boolean result = false;
        try
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put("adID", adid);
            initialValues.put("adLength", adLength);
            initialValues.put("responsePic", picture);
            initialValues.put("isfinish", isfinish);


            database.insert("virtualgoods", null, initialValues);


            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public final byte[] getResponsePic(String adid)
    {
        Cursor cursor = null;
        byte[] responsePic = null;
        try
        {
            String sql = "select responsePic from virtualgoods where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            // No matching row or a failed query yields null.
            byte[] result = (cursor != null && cursor.moveToFirst()) ? cursor.getBlob(cursor.getColumnIndex("responsePic")) : null;
            cursor.close();
            responsePic = (result != null) ? result : responsePic;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return responsePic;
    }

    public final Integer getIsFinish(String adid)
    {
        Cursor cursor = null;
        Integer isFinish = null;
        try
        {

            String sql = "select isfinish from virtualgoods where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            // No row gives 0, but an exception leaves the initial null, so callers that unbox the
            // result must handle both cases.
            Integer result = (cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("isfinish")) : 0);
            cursor.close();
            isFinish = (result != 0) ? result : 0;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return isFinish;
    }

    public final Integer getAdLength(String adid)
    {
        Cursor cursor = null;
        Integer adLength = null;
        try
        {
            String sql = "select adLength from virtualgoods where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            // Same defaults as getIsFinish: 0 for no row and null when the query throws.
            Integer result = (cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("adLength")) : 0);
            cursor.close();
            adLength = (result != 0) ? result : 0;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return adLength;
    }
}
