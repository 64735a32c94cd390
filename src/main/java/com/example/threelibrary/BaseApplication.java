package com.example.threelibrary;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.threelibrary.util.CacheController;
import com.jgl.baselibrary.BaseMethod;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.xutils.x;

/** The library's application: shared context, the app's BaseMethod and the settings cache. */
public class BaseApplication extends Application {
    public static boolean debug = false;
    public static BaseApplication context;
    public static BaseMethod baseMethod;
    public static CacheController cacheController;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        x.Ext.init(this);
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        cacheController = new CacheController(this);
        // SmartRefreshLayout 2 has no header or footer of its own, and without them nothing pulls: a label each
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((c, layout) -> new RefreshHeaderWrapper(label(c, "下拉刷新")));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((c, layout) -> new RefreshFooterWrapper(label(c, "加载更多")));
        if (baseMethod != null) {
            baseMethod.init(this);
        }
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        return label;
    }
}
