/*
 * The hooks the hosting app implements for the library: intents for its music and download
 * services, the music service from a binder, sending, submitting and tearing down SMS codes, and
 * whether the home screen is running.
 */
package com.jgl.baselibrary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** What the app gives the library: its services and SMS sign-in. */
public interface BaseMethod {
    void init(Context context);

    void eat();

    Intent getDownAriaServiceIntent(Context context);

    Intent getMusicServiceIntent(Context context);

    Service getMusicService(IBinder binder);

    void sendCode(String countryCode, String phoneNumber);

    void SMSDestroy();

    boolean isHomeActivityRunning();

    void submitCode(String countryCode, String phoneNumber, String verification, Integer type);
}
