package com.obrania.anmencun.util;

import android.widget.ImageView;

import com.example.threelibrary.util.TrStatic;

/**
 * The app's helpers on top of TrStatic.
 */
public class Static extends TrStatic {
    public static String BASE_MP3URL = "/mp3";

    public static void setImageViewByUrl(ImageView imageView, String url) {
        setNormalImg(imageView, url);
    }
}
