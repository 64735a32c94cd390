/*
 * Reads and writes strings in the private SharedPreferences file named cache. A missing key reads
 * as null, and writes are applied asynchronously.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small string settings kept in SharedPreferences. */
public class CacheController {
    private final SharedPreferences prefs;

    public CacheController(Context context) {
        prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public String getCache(String key) {
        return prefs.getString(key, null);
    }

    public void setCache(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
