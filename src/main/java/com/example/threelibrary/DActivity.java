/*
 * A base activity that the library's screens extend. onCreate fills paramBundle from the launch
 * extras. A subclass then calls setContentView and Minit, which sets the title, creates the
 * loading dialog, injects views and binds the download service, plus the music service when asked,
 * through BaseApplication.baseMethod. A subclass that sets hasEvenBus before onStart is registered
 * on EventBus there. EventUtil posts then reach its doEvent override through onEvent. onDestroy
 * unregisters and unbinds whatever was set up.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.CommentMsgUtil;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/** The library's base activity: launch extras, title, loading dialog, bound services and EventBus. */
public class DActivity extends AppCompatActivity {
    /**
     * Never null after onCreate: with no extras it is an empty Bundle, so getString returns null
     * instead of throwing.
     */
    public Bundle paramBundle;
    public Activity thisActivity;
    public BaseMusicService musicService;
    private BaseDownloadAriaService downloadAriaService;
    /**
     * Read only in onStart, so a subclass must set it in onCreate for registration to happen.
     */
    public boolean hasEvenBus = false;
    /**
     * A subclass may set this before Minit to take precedence over the "titleBar" extra.
     */
    public String titleBar;
    public Dialog loading;
    public String mId;
    public CommonTitleBar commonTitleBar;
    public AMapLocationClient mLocationClient;
    /**
     * Kept so that onDestroy can unbind. A null connection means that service was never bound.
     */
    private ServiceConnection downloadConnection;
    private ServiceConnection musicConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        paramBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    public void Minit(Activity activity) {
        Minit(activity, false);
    }

    /** Call after setContentView: title, loading dialog, injection and the services (music too when asked). */
    public void Minit(Activity activity, boolean music) {
        // The extra is consulted only when no title was preset. If both are null, the default
        // activity title stays.
        if (titleBar == null) {
            titleBar = paramBundle.getString("titleBar");
        }
        if (titleBar != null) {
            setTitle(titleBar);
        }
        // Created here but not shown. Subclasses call show and dismiss on it.
        loading = new ProgressDialog(this);
        // xUtils injection looks views up in the current content view, which is why Minit must
        // follow setContentView.
        x.view().inject(this);
        // Binding is asynchronous: downloadAriaService stays null until onServiceConnected runs,
        // so code right after Minit cannot rely on it.
        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                downloadAriaService = getDownloadAriaService(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadAriaService = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. BaseApplication.baseMethod
        // must already be set, as it supplies the intent.
        bindService(getDownloadAriaServiceIntent(), downloadConnection, Context.BIND_AUTO_CREATE);
        if (music) {
            musicConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // baseMethod turns the binder into the service, and the result must be a
                    // BaseMusicService for this cast to succeed.
                    musicService = (BaseMusicService) BaseApplication.baseMethod.getMusicService(binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    musicService = null;
                }
            };
            bindService(BaseApplication.baseMethod.getMusicServiceIntent(this), musicConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public Intent getDownloadAriaServiceIntent() {
        return BaseApplication.baseMethod.getDownAriaServiceIntent(this);
    }

    public BaseDownloadAriaService getDownloadAriaService(IBinder binder) {
        // The binder must be a BaseDownloadAriaService.MyBinder or the cast throws. Subclasses may
        // override this together with getDownloadAriaServiceIntent to bind a different service.
        return ((BaseDownloadAriaService.MyBinder) binder).getService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when an object registers twice. The check keeps later onStart calls
        // after onStop from failing, since unregistering happens only in onDestroy.
        if (hasEvenBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinding a connection that was never bound throws, hence the null checks for activities
        // that never called Minit or never asked for music.
        if (downloadConnection != null) {
            unbindService(downloadConnection);
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        super.onDestroy();
    }

    /**
     * Receives every EventUtil posted while this activity is registered, including its own
     * sendEvent posts, on the main thread. doEvent overrides filter by typeCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil event) {
        doEvent(event);
    }

    public void doEvent(EventUtil event) {
    }

    /**
     * Empty hook for ResultBean events posted by UniWebViewFragment.Bridge.sendMsgToApp. It is
     * called only while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMsgToApp(ResultBean<SuperBean> event) {
    }

    public void sendEvent(int typeCode) {
        sendEvent(typeCode, null);
    }

    public void sendEvent(int typeCode, Object data) {
        // Every registered DActivity and DLazyFragment receives this. ChooseLoginActivity, for
        // example, acts only on typeCode 10030.
        EventBus.getDefault().post(new EventUtil().setTypeCode(typeCode).setData(data));
    }

    public TextView findTextView(int id) {
        return findViewById(id);
    }

    public View $(int id) {
        return findViewById(id);
    }

    /** Shows html in tv; each link calls listener with its url instead of opening it. */
    public void setTextViewWithClick(TextView tv, String html, final TrStatic.OnCommonListener listener) {
        // Html.fromHtml returns a Spanned, which is copied into a builder so its spans can be
        // replaced.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        // getSpans returns an array snapshot, so removing spans inside the loop is fine. Each
        // replacement keeps the original start, end and flags.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span), end = text.getSpanEnd(span), flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.callback(new CommentMsgUtil(url));
                }
            }, start, end, flags);
        }
        tv.setText(text);
        // Without LinkMovementMethod the TextView does not deliver clicks to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns null here. Subclasses that host fragments override it to map a key to a fragment.
     */
    public DLazyFragment getForFragment(int frameKey) {
        return null;
    }

    /** Asks once for the privacy terms; agreeing is remembered as cache "friendsMessage". */
    public void showPrivacy() {
        // The dialog is shown on every call, because this method does not read "friendsMessage".
        // Since it cannot be cancelled, only the buttons close it, and declining finishes the
        // activity.
        new AlertDialog.Builder(this).setTitle("隐私政策")
                .setMessage("俺们村会保存你的登录信息和加入的村庄，用于展示村庄动态。请阅读并同意后使用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> BaseApplication.cacheController.setCache("friendsMessage", "1"))
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    public void canLocation() {
        // The earlier client is destroyed so that repeated calls do not leave two clients running.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // Every location update calls canLocationCallBack without the AMapLocation. Overrides must
        // read any location state themselves.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                canLocationCallBack();
            }
        });
        mLocationClient.startLocation();
    }

    public void canLocationCallBack() {
    }

    public void startActivityByAnim(Intent intent, int animIn, int animExit) {
        startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to that transition.
        overridePendingTransition(animIn, animExit);
    }

    public void startActivityByAnim(Intent intent, View sharedView, String transitionName, int animIn, int animExit) {
        startActivityByAnim(intent, animIn, animExit);
    }

    public void dobusiness(Context context, int position) {
    }
}
