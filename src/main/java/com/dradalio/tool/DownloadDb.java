/*
 * Wraps one SQLite table named "y" plus AdManager.appListId with hyphens removed, holding download
 * tasks keyed by the adID text column. saveRecord always inserts, so callers delete a key before
 * saving it again. Each getter runs a parameterized select on adID and reads the first row. A
 * getter returns null, or 0 for getAdLength, when no row matches or the query throws. Callers open
 * an instance, use it and close it.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradalio.adcore.AdManager;

import java.io.File;

public final class DownloadDb
{
    private  SQLiteDatabase database;
  
    /**
     * Computed once when the class loads; an appListId of "ab-12" gives the table "yab12".
     */
    private final static String tableName="y"+AdManager.appListId.replaceAll("-", "");
    
    public DownloadDb(File filePath)
    {
        database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        createTable();
    }

    private void createTable(){
        try {
            // responsePic stores the file name as text, and fileLength stores a status or progress
            // string rather than a length.
            String creatSql = "CREATE TABLE IF NOT EXISTS " + tableName+ " (adID VARCHAR,adLength long,responsePic BLOB,fileLength String,appid String,isfinish String);";
            database.execSQL(creatSql);
        }catch(Exception e){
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
     * Removes every row with this key; true means the statement ran, even if no row matched.
     */
    public final boolean deleteRecord(String adid)
    {
        try
        {
            String sql = "delete from " + tableName+ " where adID=?";

            database.execSQL(sql, new Object[] { String.valueOf(adid) });
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parameter order differs from column order: isfinish comes before fileLength. Each call adds
     * a row, so two saves of one key leave two rows.
     */
    public final boolean saveRecord(String adid, long adLength, String fileName,String isfinish, String fileLength, String appid)
    {
        try
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put("adID", adid);
            initialValues.put("adLength", adLength);
            initialValues.put("responsePic", fileName);
            initialValues.put("fileLength", fileLength);
            initialValues.put("appid", appid);
            initialValues.put("isfinish", isfinish);

            database.insert(tableName, null, initialValues);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public final String getResponsePic(String adid)
    {
        Cursor cursor = null;
        try
        {
            String sql = "select responsePic from "+tableName+" where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            // Only the first matching row is read; no row yields null.
            String responsePic = (cursor != null && cursor.moveToFirst()) ? cursor.getString(cursor.getColumnIndex("responsePic")) : null;

            cursor.close();

            return (responsePic != null) ? responsePic : null;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return null;
    }

    public final String getIsFinish(String adid)
    {
        Cursor cursor = null;
        try
        {
            String sql = "select isfinish from "+tableName+" where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            String isFinish = (cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("isfinish")) : null);
            cursor.close();

            return (isFinish != null) ? isFinish : null;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return null;
    }

    public final String getFileLength(String adid)
    {
        Cursor cursor = null;
        try
        {
            String sql = "select fileLength from "+tableName+" where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            String fileLength = (cursor != null && cursor.moveToFirst()) ? cursor.getString(cursor.getColumnIndex("fileLength")) : null;

            cursor.close();

            return (fileLength != null) ? fileLength : null;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return null;
    }

    public final String getAppId(String adid)
    {
        Cursor cursor = null;
        try
        {
            String sql = "select appid from "+tableName+" where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            String appid = (cursor != null && cursor.moveToFirst()) ? cursor.getString(cursor.getColumnIndex("appid")) : null;

            cursor.close();

            return (appid != null) ? appid : null;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return null;
    }

    public final long getAdLength(String adid)
    {
        Cursor cursor = null;
        try
        {
            String sql = "select adLength from "+tableName+" where adID=?";
            cursor = database.rawQuery(sql, new String[] { String.valueOf(adid) });
            // No row or a failed query yields 0, so a missing counter row reads as zero tasks.
            long adLength = (cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("adLength")) : 0);
            cursor.close();

            return (adLength != 0) ? adLength : 0;
        }
        catch (Exception e)
        {
            if(cursor != null)
            {
                cursor.close();
            }
            e.printStackTrace();
        }
        return 0;
    }
}
