package com.dradalio.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class JsonPrefs
{
    private static String prefNameLoad = "juziad";


    public static String getJson(Context context)
    {
        SharedPreferences prefLoad = context.getSharedPreferences(prefNameLoad, Context.MODE_PRIVATE);
        String Josn = prefLoad.getString("josn", "");
        return Josn;
    }

    public static void saveJson(String Josn, Context context)
    {
        SharedPreferences prefLoad = context.getSharedPreferences(prefNameLoad, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = prefLoad.edit();
        edit.clear();
        edit.putString("josn", Josn);
        edit.commit();

    }
}
