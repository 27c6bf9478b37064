package com.dradalio.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public final class StorageUtil
{
    /**
     * 返回SD卡路径，没有SD卡时返回字符串"null"(调用者按引用比较，所以总是返回同一个字面量)
     */
    public static String getStoragePath()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return Environment.getExternalStorageDirectory().toString();
        }
        // String literals are interned, so callers comparing against the literal "null" with ==
        // match this return.
        return "null";
    }

    /**
     * 判断是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return info != null && info.isAvailable();
    }
}
