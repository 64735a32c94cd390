/*
 * Accepts start requests, does nothing with them and asks not to be restarted if killed; binding
 * is refused by returning null.
 */
package com.obrania.anmencun.httpServer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service that HomeActivity starts on launch.
 */
public class HttpService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
