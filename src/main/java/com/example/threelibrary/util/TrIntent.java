package com.example.threelibrary.util;

import android.content.Intent;
import android.net.Uri;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.RemenBean;

/** Intents to outside players. */
public class TrIntent {
    public static void toVideo(RemenBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(bean.getVideoUrl()), "video/*");
        // Needed because the start goes through the application context, not an activity; Android
        // requires a new task for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.context.startActivity(intent);
    }
}
