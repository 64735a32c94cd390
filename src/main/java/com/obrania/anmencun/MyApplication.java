package com.obrania.anmencun;

import android.content.Intent;

import com.obrania.anmencun.service.PreLoadX5Service;
import com.example.threelibrary.BaseApplication;

/**
 * The app's Application: registers this app's Method with the library and warms up the WebView.
 */
public class MyApplication extends BaseApplication {
    public static int installType;

    @Override
    public void onCreate() {
        baseMethod = new Method();
        debug = BuildConfig.DEBUG;
        super.onCreate();
        startService(new Intent(this, PreLoadX5Service.class));
    }
}
