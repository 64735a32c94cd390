package com.example.threelibrary;

import android.app.Application;

import com.example.threelibrary.util.CacheController;
import com.jgl.baselibrary.BaseMethod;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
        // SmartRefreshLayout 2 has no header or footer of its own, and without them nothing pulls
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        if (baseMethod != null) {
            baseMethod.init(this);
        }
    }
}
