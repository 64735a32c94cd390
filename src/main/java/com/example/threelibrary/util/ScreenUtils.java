/*
 * Width in pixels from the system display metrics, not from any one activity's.
 */
package com.example.threelibrary.util;

import android.content.res.Resources;

/** Screen size. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
