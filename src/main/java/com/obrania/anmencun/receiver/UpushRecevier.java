/*
 * Parses the payload JSON into a message bean with Gson and passes it, with a null third argument,
 * to the TrStatic helper that opens the screen it names.
 */
package com.obrania.anmencun.receiver;

import android.content.Context;

import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.Gson;

/**
 * Opens the screen a push notification's payload names.
 */
public class UpushRecevier {
    public static void UpushNotificatuionOpen(Context context, String message) {
        UmengMsg msg = new Gson().fromJson(message, UmengMsg.class);
        TrStatic.openUmengMsg(context, msg, null);
    }
}
