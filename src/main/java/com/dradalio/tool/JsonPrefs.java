/*
 * Keeps one JSON string in the private "juziad" shared preferences under the key "josn". saveJson
 * clears every other entry in that file before writing and commits synchronously. getJson returns
 * an empty string when nothing was saved.
 */
package com.dradalio.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class JsonPrefs
{
    private static String prefNameLoad = "juziad";


    public static String getJson(Context context)
    {
        SharedPreferences prefLoad = context.getSharedPreferences(prefNameLoad, Context.MODE_PRIVATE);
        return prefLoad.getString("josn", "");
    }

    public static void saveJson(String json, Context context)
    {
        SharedPreferences prefLoad = context.getSharedPreferences(prefNameLoad, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = prefLoad.edit();
        edit.clear();
        edit.putString("josn", json);
        edit.commit();

    }
}
