/*
 * Reports whether the active network is connected, and offers a dialog that leads to the wireless
 * settings.
 */
package com.example.threelibrary.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.example.threelibrary.BaseApplication;

/** Network state and the dialog that leads to the network settings. */
public class NetworkUtil {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * context must be able to show a dialog, such as an Activity. Settings starts the wireless
     * settings screen from it; Cancel only dismisses the dialog.
     */
    public static void setNetworkMethod(final Context context) {
        new AlertDialog.Builder(context).setTitle("网络设置提示").setMessage("网络连接不可用，是否进行设置？")
                .setPositiveButton("设置", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
