/*
 * Shared plumbing: builds and sends backend GET requests through xUtils, reads the signed-in user
 * and the joined-villages list from stored JSON, reports session times, shows toasts and opens
 * what a tapped item names. getParams and getWebData work as a pair. Each request gets the API
 * prefix, the user's uuid and a week-long cache age, and each answer may reach the caller twice,
 * cached first and then from the network. appStartTongji and appEndtTongji share one stored start
 * time, which is cleared whenever a report is sent.
 */
package com.example.threelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.model.LatLng;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.model.UserInfo;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared helpers: backend requests, the signed-in user, the joined villages, toasts and taps. */
public class TrStatic {
    /**
     * Base for relative paths; it can be set through the anmencun.api system property, and
     * otherwise falls back to a local address.
     */
    public static String API_URL = System.getProperty("anmencun.api", "http://127.0.0.1:8086");
    /**
     * getParams uses API, not API_URL. API is copied once when the class loads, so a later change
     * to API_URL does not reach it.
     */
    public static String API = API_URL;

    /** Answers of getWebData: type 1 is the cached copy, type 2 the network copy. */
    public interface XCallBack {
        void onSuccess(String result, int type);
        void onError(Throwable ex, boolean isOnCallback);
        void onCancelled(Callback.CancelledException cex);
        void onFinished();
    }

    public interface OnCommonListener {
        void callback(CommentMsgUtil data);
    }

    public static RequestParams getParams(String url) {
        // A url that already starts with http is used unchanged, while /search becomes API +
        // /search.
        RequestParams params = new RequestParams(url.startsWith("http") ? url : API + url);
        UserInfo user = getUserInfo();
        // The uuid is sent only when a user is stored and has one, so signed-out requests go
        // without it.
        if (user != null && user.getUuid() != null) {
            params.addQueryStringParameter("uuid", user.getUuid());
        }
        // Seven days in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000. A cached answer up to
        // this age may be served.
        params.setCacheMaxAge(1000L * 60 * 60 * 24 * 7);
        return params;
    }

    public static void getWebData(RequestParams params, final XCallBack cb) {
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // The cached copy is reported as type 1. Returning false tells xUtils not to trust
                // the cache, so the network request still runs and may answer again as type 2.
                cb.onSuccess(result, 1);
                return false;
            }

            @Override
            public void onSuccess(String result) {
                cb.onSuccess(result, 2);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cb.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cb.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                cb.onFinished();
            }
        });
    }

    public static UserInfo getUserInfo() {
        // Parsed from stored JSON on every call, so a newly stored user is seen at once; null when
        // none is stored.
        return SharedPreferenceUtil.getBean(BaseApplication.context, "userinfo", UserInfo.class);
    }

    /** True when a user is signed in; otherwise opens the sign-in screen when goLogin. */
    public static boolean iflogin(boolean goLogin) {
        UserInfo user = getUserInfo();
        // Signed in means a stored user with a non-null uuid.
        if (user != null && user.getUuid() != null) {
            return true;
        }
        if (goLogin) {
            // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // needed.
            BaseApplication.context.startActivity(new Intent(BaseApplication.context, ChooseLoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    public static List<SuperBean> getCunList() {
        String json = SharedPreferenceUtil.getJson(BaseApplication.context, "cunList");
        // No stored list, or one without a dataList, yields an empty list instead of null.
        ResultBean<SuperBean> bean = json == null ? null : ResultUtil.getDataList(json, SuperBean.class);
        return bean == null || bean.getDataList() == null ? new ArrayList<SuperBean>() : bean.getDataList();
    }

    public static String getNowCunMId() {
        List<SuperBean> list = getCunList();
        // The first stored village counts as the current one; with none stored, the string -1 is
        // returned.
        return list.isEmpty() ? "-1" : list.get(0).getmId();
    }

    public static boolean ifInCun(boolean go) {
        // True when at least one village is stored.
        return !getCunList().isEmpty();
    }

    public static void toasty(String msg) {
        Dtoast(BaseApplication.context, msg);
    }

    public static void Dtoast(String msg) {
        Dtoast(BaseApplication.context, msg);
    }

    public static void Dtoast(final Context context, final String msg) {
        // Posted to the main looper, so it can be called from any thread, such as a network
        // callback.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void appStartTongji() {
        // Stores the start time in milliseconds; a later end report or catch-up report uses it up.
        BaseApplication.cacheController.setCache("tongjiStart", "" + System.currentTimeMillis());
    }

    public static void appEndtTongji() {
        String start = BaseApplication.cacheController.getCache("tongjiStart");
        // Sends only while a start is stored. A second end finds the empty string that sendTongji
        // left and sends nothing.
        if (StringUtils.isNotEmpty(start)) {
            sendTongji(start, "" + System.currentTimeMillis());
        }
    }

    /** Sends a session whose end never got sent (the app was killed), with end = start. */
    public static void appEndtTongjiAgin() {
        String start = BaseApplication.cacheController.getCache("tongjiStart");
        if (StringUtils.isNotEmpty(start)) {
            // Both values are the stored start, giving a session of zero length.
            sendTongji(start, start);
        }
    }

    private static void sendTongji(String start, String end) {
        // The start is cleared before the request, so a failed send is not repeated and a later
        // end finds nothing to report.
        BaseApplication.cacheController.setCache("tongjiStart", "");
        RequestParams params = getParams("/appTongji");
        params.addQueryStringParameter("start", start);
        params.addQueryStringParameter("end", end);
        getWebData(params, new XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void MixFun(SmartViewHolder holder, LunBoItemBean item) {
        // With no extra bundle, only the UmengMsg's own extras are passed.
        MixFunWithBundle(holder, item, null);
    }

    /** A tap on the item opens what it names: a video, or the screen of its UmengMsg plus bundle. */
    public static void MixFunWithBundle(SmartViewHolder holder, final LunBoItemBean item, final Bundle bundle) {
        holder.itemView.setOnClickListener(v -> {
            // For video, resultJson is parsed as a ResultBean whose data is the RemenBean. For
            // other, bundleExtra is parsed for a UmengMsg. Any other contentType makes the tap do
            // nothing.
            if ("video".equals(item.getContentType())) {
                TrIntent.toVideo(ResultUtil.getData(item.getResultJson(), RemenBean.class).getData());
            } else if ("other".equals(item.getContentType())) {
                openUmengMsg(v.getContext(), ResultUtil.getData(item.getBundleExtra(), UmengMsg.class).getData(), bundle);
            }
        });
    }

    /** Opens the activity msg names with its extras (keys with "_int" as ints, suffix dropped) and extra. */
    public static void openUmengMsg(Context context, UmengMsg msg, Bundle extra) {
        try {
            // msg.getActivity must be a full class name; an unknown one is logged and nothing
            // opens.
            Intent intent = new Intent(context, Class.forName(msg.getActivity()));
            Bundle bundle = new Bundle();
            if (msg.getBundle() != null) {
                for (Map.Entry<String, String> e : msg.getBundle().entrySet()) {
                    // Example: price_int=5 becomes the int extra price = 5, and name=x stays a
                    // string. Because contains is checked and every _int is removed, count_int_x
                    // becomes count_x. A non-numeric value throws NumberFormatException, which
                    // only ClassNotFoundException handling surrounds.
                    if (e.getKey().contains("_int")) {
                        bundle.putInt(e.getKey().replace("_int", ""), Integer.parseInt(e.getValue()));
                    } else {
                        bundle.putString(e.getKey(), e.getValue());
                    }
                }
            }
            if (extra != null) {
                // Added last, so keys in extra override keys of the same name from msg.
                bundle.putAll(extra);
            }
            intent.putExtras(bundle);
            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Logger.d(e);
        }
    }

    public static void initToolbar(final Activity activity, int toolbarId, boolean back, String title) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        toolbar.setTitle(title);
        if (back) {
            // Uses the AppCompat back arrow; tapping it finishes the activity.
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
    }

    public static void noRefresh(RefreshLayout refreshLayout) {
        // Turns off pull-to-refresh only; load-more settings are left as they are.
        refreshLayout.setEnableRefresh(false);
    }

    public static void setNormalImg(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    public static LatLng getPoint(String lat, String lng) {
        // Both strings are parsed as doubles; null or non-numeric text throws.
        return new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    }

    public static boolean ObjectEqualsString(Object a, Object b) {
        Gson gson = new Gson();
        // Compares the two objects' Gson JSON, so objects with equal field values match without an
        // equals method. Two nulls both become "null" and count as equal.
        return gson.toJson(a).equals(gson.toJson(b));
    }
}
