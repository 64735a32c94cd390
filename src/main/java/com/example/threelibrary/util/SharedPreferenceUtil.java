/*
 * Saves any bean as Gson JSON under a key in the private beans preferences file and reads it back
 * as a given class.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** Keeps beans as Gson JSON in one SharedPreferences file. */
public class SharedPreferenceUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("beans", Context.MODE_PRIVATE);
    }

    public static void putBean(Context context, String key, Object bean) {
        prefs(context).edit().putString(key, new Gson().toJson(bean)).apply();
    }

    public static <T> T getBean(Context context, String key, Class<T> cls) {
        // A missing key gives null JSON, which Gson turns into a null bean.
        return new Gson().fromJson(getJson(context, key), cls);
    }

    /**
     * Package-private raw access; TrStatic reads the village list's JSON through it.
     */
    static String getJson(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
