/*
 * Bound service whose binder only hands out the service object itself, so clients that bind can
 * call it directly.
 */
package com.example.threelibrary.service_download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** The download service activities bind to. */
public class BaseDownloadAriaService extends Service {
    private final MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public BaseDownloadAriaService getService() {
            return BaseDownloadAriaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
