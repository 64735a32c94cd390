/*
 * Runs the app's main screen: a four-tab pager that cannot be swiped, a center publish button, and
 * startup work. The startup work starts the HTTP service, fetches the user's village list, may
 * call showPrivacy, and does a delayed check of the launch intent for a push payload. getCunList
 * caches the village list in shared preferences and announces it with event 10010. doEvent fetches
 * the list again when event 10009, 100041 or 10004 arrives. While music plays, the back key opens
 * a dialog that offers going home or quitting, instead of finishing the screen.
 */
package com.obrania.anmencun;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;

import com.obrania.anmencun.cun.ProvinceActivity;
import com.obrania.anmencun.httpServer.HttpService;
import com.obrania.anmencun.receiver.UpushRecevier;
import com.obrania.anmencun.service.MusicService;
import com.obrania.anmencun.tabmain.FirstLayerFragment;
import com.obrania.anmencun.tabmain.GuanzhuFragment;
import com.obrania.anmencun.tabmain.MainFragment;
import com.obrania.anmencun.tabmain.MessageFragment;
import com.obrania.anmencun.tabmain.UserFragment;
import com.obrania.anmencun.util.Static;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.NetworkUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.x;

public class HomeActivity extends MActivity {

    /**
     * Set true in onCreate and false in onDestroy; Method.isHomeActivityRunning reads it, so it
     * shows whether an instance exists, not whether it is visible.
     */
    public static boolean running = false;
    /**
     * UiHandler message code that shows the header while playStatus is true and hides it
     * otherwise.
     */
    public static final int CHANGEHEADER = 1;
    public ImageView header;

    private MainFragment mainFragment;
    private GuanzhuFragment guanzhuFragment;
    private MessageFragment messageFragment;
    private SquareFragment squareFragment;

    public XimaMp3 ximaMp3;

    private View centerView;
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;

    public final static int REQUEST_CODE_PUBLISH = 3302;
    private final int REQUEST_CODE_CIRCLE_MSG = 3301;

    public ServiceConnection mServiceConnection;
    /**
     * Recomputed from the music service on each back press; the CHANGEHEADER case of UiHandler
     * reads it.
     */
    public boolean playStatus = false;
    public long duration = 0;
    public long position = 0;
    /**
     * UiHandler message code that onCreate posts 500 ms after it finishes setup, to look for a
     * push payload in the launch intent.
     */
    private static final int HANDLER_CODE_DELAY_START = 5402;
    // 转动动画
    private ObjectAnimator mCircleAnimator;

    /**
     * Intent extra set to true when a screen is opened with a shared-element transition.
     */
    public final static String start_share_ele = "start_with_share_ele";

    /**
     * Built during field initialization, while the activity is constructed on the main thread, so
     * its messages are handled on the main looper.
     */
    private UiHandler handler = new UiHandler(this);

    @Override
    public void startActivityByAnim(Intent intent, int animIn, int animExit) {
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly: animIn applies to the new
        // screen and animExit to this one.
        HomeActivity.this.overridePendingTransition(animIn, animExit);
    }

    @Override
    public void startActivityByAnim(Intent intent, View sharView, String transitionName, int animIn, int animExit) {
        // Scene transitions need API 21 or later; older devices fall back to the plain enter and
        // exit animations and get no start_share_ele extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra(start_share_ele, true);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this, sharView, transitionName).toBundle());
        } else {
            startActivityByAnim(intent, animIn, animExit);
        }
    }

    @Override
    public void doEvent(EventUtil event) {
        // Codes 10009, 100041 and 10004 all fetch the village list again. getCunList sends 10010
        // after caching, which is not one of these codes, so a refresh never starts another
        // refresh.
        if (event.getTypeCode() == 10009) {//修改首页顶部
            getCunList();
        } else if (event.getTypeCode() == 100041) {
            getCunList();
        } else if (event.getTypeCode() == 10004) {//加入村庄
            getCunList();
        }

        // Checked separately from the chain above; every event, matched or not, still reaches the
        // parent's doEvent.
        if (event.getTypeCode() == 10014) {//选择省份
            startActivity(new Intent().setClass(thisActivity, ProvinceActivity.class));
        }
        super.doEvent(event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only debug builds set the WebView proxy, and they set it before any layout is inflated.
        if (BaseApplication.debug)
            revertBackProxy();
        // Window features must be requested before setContentView, otherwise the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_home);
        HomeActivity.running = true;
        hasEvenBus = true;
        Minit(this, true);
        startService(new Intent(this, HttpService.class));

        // When the API base address contains the substring "192", a bundled sound plays once at
        // startup; the completion listener releases the player so its native resources are freed.
        if (Static.API_URL.indexOf("192") > -1) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.dog);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
        getCunList();

        TrStatic.appEndtTongjiAgin();
        TrStatic.appStartTongji();

        //配置音乐服务
        stopIntent = new Intent(this, MusicService.class);

        if (!NetworkUtil.isConnected()) {
            NetworkUtil.setNetworkMethod(this);
        }

        // These three fragments are created once and handed back by MyAdapter every time it asks
        // for pages 0 to 2.
        mainFragment = new MainFragment();
        squareFragment = new SquareFragment();
        guanzhuFragment = new GuanzhuFragment();
        messageFragment = new MessageFragment();


        SViewPager viewPager = findViewById(R.id.tabmain_viewPager);
        indicator = findViewById(R.id.tabmain_indicator);
        // Tab titles use the main theme color when selected and gray otherwise.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.main), Color.GRAY));


        // Inflated with attachToRoot false, leaving it to setCenterView to place the view;
        // onClickListener is a field initializer, so it is already set when it is assigned here.
        centerView = getLayoutInflater().inflate(R.layout.tab_main_center, indicator, false);
        indicator.setCenterView(centerView);
        centerView.setOnClickListener(onClickListener);


        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // Opens on the second tab without a scroll animation.
        indicatorViewPager.setCurrentItem(1, false);
        viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shown tab index for onBackPressed.
                nowPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With swiping off, pages change only through taps on the indicator.
        viewPager.setCanScroll(false);//锁定禁止左右滑动
        // The pager has four tabs, so at most three other pages exist; a limit of 4 keeps every
        // tab fragment alive when switching.
        viewPager.setOffscreenPageLimit(4);

        String ifFirst = MyApplication.cacheController.getCache("friendsMessage");
        // A missing or empty "friendsMessage" cache entry is treated as the first launch and
        // triggers showPrivacy.
        if (StringUtils.isEmpty(ifFirst)) {
            showPrivacy();
        }
        handler.sendEmptyMessageDelayed(HANDLER_CODE_DELAY_START, 500);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    private int nowPosition = 0;

    @Override
    @Subscribe
    public void onBackPressed() {
        // Queried again on every back press; a null musicService counts as not playing.
        playStatus = musicService != null && musicService.isPlaying();
        // While music plays, the back key does not leave; the dialog chooses between going home
        // and quitting.
        if (playStatus) {
            setNetworkMethod(this);
        } else {
            // For install type 1, TrStatic.appEndtTongji runs here and the process is killed 200
            // ms later, after super.onBackPressed has begun finishing. onDestroy calls
            // Static.appEndtTongji only for other install types, so each path makes one such call.
            if (MyApplication.installType == 1) {
                TrStatic.appEndtTongji();
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 200);
            }

            if (nowPosition == 2) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        HomeActivity.running = false;


        if (MyApplication.installType != 1) {
            Static.appEndtTongji();
        }
        super.onDestroy();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the center publish button is wired to this listener.
            if (v == centerView) {
                if (TrStatic.iflogin(true)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // If the user is in a village, the post carries the current village id and
                    // takes its title from the first entry of the cached village list; otherwise
                    // only needSelectTag is passed.
                    if (TrStatic.ifInCun(false)) {
                        bundle.putString("fromCunMId", "" + TrStatic.getNowCunMId());
                        bundle.putString("title", TrStatic.getCunList().get(0).getName());
                    }
                    bundle.putBoolean("needSelectTag", true);
                    intent.putExtras(bundle);
                    intent.setClass(thisActivity, PublichCunCircleActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Replaced on every setNetworkMethod call, so each back press during playback builds and shows
     * a new dialog.
     */
    AlertDialog.Builder builder = null;
    /**
     * Points at MusicService; built in onCreate and used by the quit button to stop playback
     * before finishing.
     */
    Intent stopIntent;

    /**
     * Shows the exit dialog used while music plays, owned by the given context; onBackPressed
     * passes this activity.
     */
    public void setNetworkMethod(final Context context) {

        if (builder != null) {
            builder.setCancelable(true);
        }

        builder = new AlertDialog.Builder(context);

        builder.setTitle("提示")
                .setMessage("音乐播放中，确定退出俺们村？")
                .setPositiveButton("回到桌面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // 设置参数
                        // A HOME-category intent sends the app to the background, leaving this
                        // activity and the music service running.
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    }
                }).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Quitting stops the music service only when one is bound, then finishes this
                // activity.
                dialog.dismiss();

                if (musicService != null) {
                    stopService(stopIntent);
                }
                finish();
            }
        }).show();
    }


    /**
     * Index i of tabNames, tabIcons and getFragmentForPage all describe the same tab, and getCount
     * comes from tabNames, so the arrays must keep equal lengths.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] tabNames = {"俺们村", "逛逛", "消息", "我"};
        private int[] tabIcons = {R.drawable.maintab_1_selector, R.drawable.maintab_3_selector, R.drawable.maintab_2_selector, R.drawable.maintab_4_selector};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            Drawable drawable = getResources().getDrawable(tabIcons[position]);
            // setCompoundDrawables draws the drawable at the bounds it is given, so every icon is
            // 50 by 50 pixels whatever its intrinsic size.
            drawable.setBounds(0, 0, 50, 50);
            textView.setCompoundDrawables(null, drawable, null, null);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every page gets its own index and showFrameTitle "true"; pages 0 to 2 reuse the
            // fragments built in onCreate, so their argument bundle is replaced on each call.
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("showFrameTitle", "true");
            if (position == 0) {
                mainFragment.setArguments(bundle);
                return mainFragment;
            } else if (position == 1) {
                guanzhuFragment.setArguments(bundle);
                return guanzhuFragment;
            } else if (position == 2) {
                messageFragment.setArguments(bundle);
                return messageFragment;
            } else if (position == 3) {
                // Unlike the first three tabs, page 3 gets a new UserFragment each time the
                // adapter asks for it.
                UserFragment userFragment = new UserFragment();
                userFragment.setArguments(bundle);
                return userFragment;
            } else {
                FirstLayerFragment fragment = new FirstLayerFragment();
                bundle.putString("intent_String_tabname", tabNames[position]);
                bundle.putInt("intent_int_index", position);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    private class UiHandler extends Handler {
        /**
         * Weak, so a delayed message still queued does not keep a finished activity alive; if the
         * activity has been collected, the message is dropped.
         */
        private WeakReference<HomeActivity> mOuter;

        public UiHandler(HomeActivity activity) {
            mOuter = new WeakReference<HomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = mOuter.get();
            if (activity != null) {
                switch (msg.what) {
                    case HANDLER_CODE_DELAY_START:
                        // Reads this activity's launch intent; if it has no extras, or no string
                        // under the push extra key, nothing happens.
                        Bundle bundle = getIntent().getExtras();
                        if (bundle == null) {
                            return;
                        }

                        String message = bundle.getString("cn.upush.android.EXTRA");
                        if (message == null) {
                            return;
                        }

                        UpushRecevier.UpushNotificatuionOpen(HomeActivity.this, message);

                        break;

                    case CHANGEHEADER:
                        if (playStatus) {
                            header.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the header's layout space, so the views around it do
                            // not shift when playback toggles.
                            header.setVisibility(View.INVISIBLE);
                        }

                        break;


                }
            }
        }
    }

    /**
     * Overrides the proxy for this app's WebView traffic. One proxy address is chosen by a
     * substring test on API_URL, and addDirect adds a direct-connection rule after the proxy rule.
     */
    public void revertBackProxy() {
        String proxyRuleUrl = "http://192.168.20.57:8001";
        if (TrStatic.API_URL.indexOf("czapi.ngrok.") > -1) {
            proxyRuleUrl = "http://203.0.113.10:8001";
        }
        ProxyConfig proxyConfig = new ProxyConfig.Builder()
                .addProxyRule(proxyRuleUrl)
                .addDirect()
                .build();

        // 动态修改全局代理，设置完成后全app生效。
        ProxyController.getInstance().setProxyOverride(
                proxyConfig,
                new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Logs, then runs the given command at once on whichever thread calls
                        // execute.
                        Log.i("Info", "代理设置完成");
                        command.run();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the override has been applied.
                        Log.w("Wanning", "WebView代理 改变");
                    }
                }
        );
    }

    /**
     * Only a typeCode of 1 with a non-empty list replaces the cached "cunList" bean and sends
     * event 10010. An empty list, another typeCode, an error or a cancellation keeps the previous
     * cache and sends nothing.
     */
    public void getCunList() {
        TrStatic.getWebData(TrStatic.getParams("/myCunList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean resultBean = ResultUtil.getDataList(result, SuperBean.class);
                if (resultBean.getTypeCode() == 1) {
                    if (resultBean.getDataList() != null && resultBean.getDataList().size() > 0) {
                        SharedPreferenceUtil.putBean(thisActivity, "cunList", resultBean);
                        sendEvent(10010);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
