/*
 * Started service that creates and destroys one WebView on the main thread to warm it up, then
 * stops itself.
 */
package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;

/** Warms the system WebView once, then stops. */
public class BasePreLoadX5Service extends Service {
    /**
     * Static, so the warm-up runs once per process; later starts only call stopSelf.
     */
    private static boolean warmed = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!warmed) {
                warmed = true;
                try {
                    new WebView(getApplicationContext()).destroy();
                } catch (Throwable t) {
                    Logger.e(t, "WebView warm-up");
                }
            }
            stopSelf();
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
