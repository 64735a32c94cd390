/*
 * A lazily created profile screen with three parts: a user header (nickname, signature, avatar), a
 * grid of categories fetched from /getSpaceCategory, and a list from /squareList that
 * QuanziPresent loads. getData fetches /queryUserinfo in the background, keeps the first result in
 * userInfo and posts message 1 to mHandler, whose handler calls initData to redraw the header.
 * initView must run before initData, because initData writes into the views that initView looks
 * up. Scrolling and pull-to-refresh share mOffset and mScrollY to move the parallax image and to
 * fade the toolbar and button bar.
 */
package com.obrania.anmencun.space;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrania.anmencun.R;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.login.InfoActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.present.QuanziPresent;
import com.example.threelibrary.util.DensityUtil;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.roundImage.RoundedImageView;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 个人空间
 */
public class SpaceFragment extends DLazyFragment {
    /**
     * Assigned in onCreateViewLazy and used there to listen for header drags; initQuanziPresent
     * looks up the same view again for its own use.
     */
    public RefreshLayout refreshLayout;
    /**
     * Half of the header's pull offset; the parallax translation is always mOffset - mScrollY, so
     * the pull and scroll listeners must both keep these two fields current.
     */
    private int mOffset = 0;
    /**
     * Scroll position clamped to the 170dp fade range, so the parallax never moves further up than
     * that range.
     */
    private int mScrollY = 0;

    private TextView title;
    private TextView nickname;
    private TextView visitor;
    private TextView signature;
    private CircleImageView avatar;
    private RoundedImageView   toolbar_avatar;
    /**
     * Starts as an empty instance so that initData has an object to read before the first fetch
     * returns; getData replaces it and onEvent resets it.
     */
    private UserInfo         userInfo = new UserInfo();

    private BaseRecyclerAdapter<SquareBean> mAdapter;
    private int position;
    private ProgressBar progressBar;
    private String tabName;
    private TextView textView;
    List<LunBoItemBean> categoryCollection = new ArrayList<>();
    List<SquareBean> collection = new ArrayList<>();
    private int page = 1;
    private boolean noMore = false;
    long lastCreateTime = 1642990058354L;

    /**
     * Set from the "isMine" fragment argument; stays null when the fragment has no arguments.
     */
    private String isMine = null;
    /**
     * Created without a looper, so it runs initData on the thread that constructed the fragment;
     * getData posts what == 1 here instead of touching views from its callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initData();
            }
        }
    };

    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    @Override
    //这个方法用于加载预览页面
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_preview, container, false);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before any findViewById call below, since those lookups search this layout.
        setContentView(R.layout.fragment_space);
        handler.sendEmptyMessageDelayed(1,3000);

        if (getArguments()!=null) {
            this.isMine = getArguments().getString("isMine");
        }

        // initData draws the current, possibly empty, userInfo at once; the fetched profile
        // arrives later through mHandler.
        initView();
        getData();
        initData();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the back arrow; the click listener that follows does nothing.
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        final View parallax = findViewById(R.id.parallax);
        final View buttonBar = findViewById(R.id.buttonBarLayout);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        refreshLayout = findViewById(R.id.refreshLayout);

        isAdmin();
        findViewById(R.id.attention).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Toast.makeText(v.getContext(), "点击了关注", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.leaveword).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Example: a 200px pull with mScrollY 50 gives mOffset 100 and a translation of
                // 50; percent 0.4 sets the toolbar alpha to 0.6, and any percent of 1 or more
                // hides it.
                mOffset = offset / 2;
                parallax.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The scroll distance in pixels over which the button bar and toolbar fade in fully.
            private int h = DensityUtil.dp2px(getContext(), 170);
            // The mask clears the alpha byte of the primary colour so that a computed alpha can be
            // OR'ed into the top 8 bits.
            private int color = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates only while the previous position was inside the range. A jump from 100
                // to 900 still clamps to h and draws the fully opaque state, and updates resume
                // once scrolling comes back below h.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    buttonBar.setAlpha(1f * mScrollY / h);
                    // Example with h = 340px: mScrollY 170 gives alpha byte 255*170/340 = 127 and
                    // button bar alpha 0.5; mScrollY = h gives 255, fully opaque.
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    parallax.setTranslationY(mOffset - mScrollY);
                }
                // Inside the range this stores the clamped value, so reaching h makes later events
                // skip until the view scrolls back below it.
                lastScrollY = scrollY;
            }

            private int lastScrollY = 0;
        });
        // Matches the unscrolled state, since no scroll event has fired yet.
        buttonBar.setAlpha(0);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // Returns early with a toast when queryUuid is empty, which leaves the list uninitialised.
        initQuanziPresent();


        // Also starts the category fetch.
        initCategoryRecyclerView();
    }

    @Override
    @Subscribe
    public void onEvent(EventUtil event) {
        if ("myinfoChange".equals(event.getMsg())) {
            // Clears the header at once; fresh data only comes from the next getData call, for
            // example in onResumeLazy.
            this.userInfo = new UserInfo();
            initData();
        }

    }

    /**
     * 如果登录了 返回true
     */
    public boolean iflogin(boolean gologin) {
        // Reports logged in only when the saved "userinfo" bean can be read, is not null and has a
        // uuid. In each failing case, gologin decides whether ChooseLoginActivity opens, with
        // request code 1 and the slide-from-bottom animation.
        UserInfo bean = null;
        try {
            bean = SharedPreferenceUtil.getBean(getContext(), "userinfo", UserInfo.class);
        } catch (Exception e) {
            if (gologin) {
                Intent intent = new Intent();
                intent.setClass( getContext(), ChooseLoginActivity.class );
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
            }
            return false;
        }
        if (bean == null) {
            if (gologin) {
                Intent intent = new Intent();
                intent.setClass( getContext(), ChooseLoginActivity.class );
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
            }
            return false;
        } else {
            if (bean.getUuid() == null) {
                if (gologin) {
                    Intent intent = new Intent();
                    intent.setClass( getContext(), ChooseLoginActivity.class );
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);
                }
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops the pending delayed message so it is not delivered after the view is gone.
        handler.removeMessages(1);
    }

    private WrapRecyclerView categoryRecyclerView;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;

    public void initCategoryRecyclerView() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns by default; getCategroy may narrow this to fit fewer items.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryCollection) {
            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.category_text;
            }
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewPosition) {
                // Each cell shows the item's numeric value above its title.
                holder.text(R.id.value, model.getValueInt());
                holder.text(R.id.key,  model.getTitle());
                TrStatic.MixFun(holder, model);
            }
        };
        // The adapter is attached before the fetch, so the refresh in the callback has a target.
        categoryRecyclerView.setAdapter(categoryAdapter);
        getCategroy();
    }

    public void getCategroy() {
        RequestParams dParams = getDParams("/getSpaceCategory");
        TrStatic.getWebData(dParams, new TrStatic.XCallBack() {// X网络请求回调
            @Override
            public void onSuccess(String result, int requestType) {
                ResultBean resultBean = ResultUtil.getDataList(result, LunBoItemBean.class);
                List list = resultBean.getDataList();
                // One column per item when there are 1 to 4 items: 3 items give 3 equal columns.
                // An empty list or 5 or more items keeps 4 columns, so 7 items fill two rows.
                if (list!=null && list.size()>0 && list.size()<5) {
                    categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(list.size(), StaggeredGridLayoutManager.VERTICAL));
                }
                // Replaces the contents instead of appending; a null list leaves the grid empty.
                categoryCollection.clear();
                if (list != null) {
                    categoryCollection.addAll(list);
                }
                categoryAdapter.refresh(categoryCollection);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {
            }
        });
    }

    public void initView() {
        this.title = findViewById(R.id.title);
        this.nickname = findViewById(R.id.nickname);
        this.visitor = findViewById(R.id.visitor);
        this.signature = findViewById(R.id.signature);
        this.avatar = findViewById(R.id.avatar);
        this.toolbar_avatar = findViewById(R.id.toolbar_avatar);

        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, iflogin(true) has already opened the login screen, so the
                // info page is not opened as well.
                if (iflogin(true)==false) return;

                Intent intent = new Intent();
                intent.setClass(getContext(), InfoActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initQuanziPresent() {
        // Without queryUuid the request cannot name a user, so no presenter is set up.
        if (StringUtils.isEmpty(queryUuid)) {
            TrStatic.Dtoast("缺少queryUuid");
            return;
        }

        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        RefreshLayout   refreshLayout   = findViewById(R.id.refreshLayout);

        /* 初始化 quanziPresent 方法封装 */
        QuanziPresent quanziPresent = new QuanziPresent(getActivity(), this, recyclerView, refreshLayout);

        /* 配置参数 get */
        RequestParams rParams = TrStatic.getParams(TrStatic.API+"/squareList");
        rParams.addQueryStringParameter("queryCunMId", queryCunMId+"");
        rParams.addQueryStringParameter("queryUuid",   queryUuid+"");
        // Parameters must be set before init, which uses them for its first load.
        quanziPresent.setParams(rParams);

        quanziPresent.init();
    }

    @Override
    protected void onResumeLazy() {
        Logger.d("恢复了 frame切换不触发");
        // Fetches the profile again on each lazy resume, so changes made elsewhere show here.
        getData();
        super.onResumeLazy();
    }


    public void initData() {
        title.setText(userInfo.getNickname());

        // Only an exact empty string shows the login prompt; a null nickname goes to the else
        // branch.
        if ("".equals(userInfo.getNickname())) {
            nickname.setText("去登陆");
        } else {
            nickname.setText(userInfo.getNickname());
        }

        // An empty signature shows nothing; otherwise the text gets a "签名：" prefix.
        if (userInfo != null && StringUtils.isEmpty(userInfo.getSign())) {
            signature.setText("");
        } else {
            signature.setText("签名："+userInfo.getSign());
        }

        visitor.setText("");
        // Both avatar views show the same image from the profile.
        TrStatic.setNormalImg(avatar, userInfo.getAvatar());   //设置头像
        TrStatic.setNormalImg(toolbar_avatar, userInfo.getAvatar());   //设置头像
    }

    public void getData() {
        RequestParams dParams = getDParams(TrStatic.API + "/queryUserinfo");
        TrStatic.getWebData(dParams, new TrStatic.XCallBack() {// X网络请求回调
            @Override
            public void onSuccess(String result, int requestType) {
                ResultBean resultBean = ResultUtil.getDataList(result, UserInfo.class);
                // Only the first entry of the result is used; with none, the shown user stays.
                // The redraw goes through mHandler so that initData runs on that handler's thread.
                if (resultBean.getDataList() == null || resultBean.getDataList().isEmpty()) {
                    return;
                }
                // The cast relies on ResultUtil having parsed the list as UserInfo, which the
                // class argument above requests.
                userInfo = (UserInfo) resultBean.getDataList().get(0);

                Message msg = Message.obtain();
                // Must equal the what value that mHandler checks, or initData never runs.
                msg.what = 1;
                mHandler.sendMessage(msg);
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
