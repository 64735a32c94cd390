/*
 * Builds a home screen from three parts: a banner pager sized to 28/75 of the screen width, a
 * four-column category grid, and a feed list handed to QuanziPresent. Banner and category data
 * arrive through TrStatic.getWebData callbacks. A banner result replaces mTopicDataList, attaches
 * the pager adapter, and messages mHandler so the pager redraws. A category result replaces
 * categoryCollection, refreshes the grid and calls checkCun. checkCun switches between the
 * add-village prompt and the category grid according to TrStatic.getCunList. initHandler and
 * initCategoryRecyclerView must run before the fetches whose callbacks use mHandler and
 * categoryAdapter.
 */
package com.obrania.anmencun.tabmain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.allen.library.SuperTextView;
import com.obrania.anmencun.R;
import com.obrania.anmencun.SearchCategoryActivity;
import com.obrania.anmencun.cun.ProvinceActivity;
import com.obrania.anmencun.util.Static;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.present.QuanziPresent;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrIntent;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.CustomViewPager;
import com.example.threelibrary.view.ViewPagerIndicator;
import com.example.threelibrary.weibopop.MoreWindow;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Creates its content lazily in onCreateViewLazy rather than onCreateView, and routes clicks on
 * the write, add_cun and submit_button views through onClick.
 */
public class MainFragment extends DLazyFragment implements View.OnClickListener {

    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned unattached and the caller adds it to the
        // container.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    public void doEvent(EventUtil event) {
        // Only an event with type code 10010 re-checks the village views; categories are refetched
        // only when the current id is not "-1". super.doEvent runs for every event.
        if (event.getTypeCode() == 10010) {
            checkCun();
            if (!"-1".equals(TrStatic.getNowCunMId())) {
                getCategroy();
            }
        }
        super.doEvent(event);
    }

    private String tabName;
    private String name;
    private Button read;
    private Button ceshi;
    public QuanziPresent quanziPresent;
    /**
     * Static, so every instance shares them; each onCreateViewLazy reassigns both from the private
     * "user" preferences file.
     */
    protected static SharedPreferences sharedPreferences;
    protected static SharedPreferences.Editor editor;
    private LinearLayout write;
    private LinearLayout add_cun;
    private SuperTextView submit_button;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Feed items kept by adapterList: replaced when page is 1 and appended to on later pages.
     */
    List<SquareBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<SquareBean> mAdapter;

    private WrapRecyclerView categoryRecyclerView;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    List<LunBoItemBean> categoryCollection = new ArrayList<>();


    private int page = 1;
    /**
     * Set to true by adapterList as soon as a page comes back with zero items.
     */
    private boolean noMore = false;

    /**
     * Replaced as a whole on each banner fetch; VoiceStoryAdapter reads it for every count, page
     * and click.
     */
    private List<LunBoItemBean> mTopicDataList = new ArrayList<>();  //轮播
    private VoiceStoryAdapter mVoiceStoryAdapter;//轮播item
    private RelativeLayout findTabTop; //轮播布局
    private ImageView findTopImage;
    private CustomViewPager mViewPager;  //轮播 上部
    private ViewPagerIndicator mPagerindicator;//轮播 底部

    private int CategoryId;

    /**
     * Any message it receives shows textView and hides progressBar; onDestroyViewLazy drops its
     * pending what==1 messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    boolean aa = true;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Set before the super call so the flag already holds when the base method runs.
        hasEvenBus = true;
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // Must precede getLunbo, whose success callback sends a message to mHandler.
        initHandler();
        sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        write = findViewById(R.id.write);
        add_cun = findViewById(R.id.add_cun);
        submit_button = findViewById(R.id.submit_button);
        // Must precede getCategroy, whose callback refreshes categoryAdapter.
        initCategoryRecyclerView();
        write.setOnClickListener(this);
        add_cun.setOnClickListener(this);
        submit_button.setOnClickListener(this);
        initLunboView();
        initMoreWindow();


        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The feed list and refresh layout are owned by QuanziPresent, which gets the
        // recommended-square URL (prefixed with TrStatic.API) before init.
        quanziPresent = new QuanziPresent(getActivity(), this, recyclerView, refreshLayout);
        RequestParams params = TrStatic.getParams(TrStatic.API + "/getRecommentSquareList");
        quanziPresent.setParams(params);
        quanziPresent.init();

        getLunbo();
        if (!"-1".equals(TrStatic.getNowCunMId())) {
            getCategroy();
        }
        // checkCun runs once now through the category path and again 2000 ms later via the xUtils
        // task queue, so the village views are re-evaluated after a delay.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCun();
            }
        }, 2000);

    }

    public void ceshi() {
        TrStatic.Dtoast("测试");
    }

    public void initLunboView() {
        mVoiceStoryAdapter = new VoiceStoryAdapter();
        //设置轮播图高宽
        int width = ScreenUtils.getScreenWidth();
        // Integer division truncates: a 1080 px width gives 1080*28/75 = 30240/75 = 403 px.
        int height = (width * 28 / 75);//轮播图有28/75的比例
        CollapsingToolbarLayout.LayoutParams layoutparams = new CollapsingToolbarLayout.LayoutParams(width, height);
        findTabTop = findViewById(R.id.new_find_top_lay);
        findTabTop.setLayoutParams(layoutparams);
        findTopImage = findViewById(R.id.newfind_top_image);

        mPagerindicator = findViewById(R.id.newfragment_main_viewpager_indicator);
        mViewPager = findViewById(R.id.newfragment_main_pager);

    }

    /**
     * The null check skips everything when add_cun is not in the current layout. A non-empty
     * village list hides the prompt, shows the grid, and titles the screen with the first entry's
     * name when that name is not empty. An empty list does the reverse.
     */
    public void checkCun() {
        if (findViewById(R.id.add_cun) != null) {
            List<SuperBean> list = TrStatic.getCunList();
            if (list.size() > 0) {
                findViewById(R.id.add_cun).setVisibility(View.GONE);
                findViewById(R.id.categoryRecyclerView).setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(list.get(0).getName())) {
                    findTextView(R.id.title).setText("俺们村·" + list.get(0).getName());
                }
            } else {
                findViewById(R.id.categoryRecyclerView).setVisibility(View.GONE);
                findViewById(R.id.add_cun).setVisibility(View.VISIBLE);
            }
        }
    }

    public void initCategoryRecyclerView() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four vertical columns, so each category takes a quarter of the width.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Renders categoryCollection by reference with the single item layout category_remen.
        categoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(categoryCollection) {

            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.category_remen;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewType) {


                holder.text(R.id.remen_title, model.getTitle());
                // The cover is loaded only when set; otherwise the recycled image view keeps
                // whatever it last showed.
                if (model.getCoverImg() != null) {

                    holder.setNormalImg(R.id.category_img, model.getCoverImg(), getContext());

                }

                // A fresh bundle per bind carries the current village id; the "" + concatenation
                // turns a null id into the string "null".
                Bundle bundle = new Bundle();
                bundle.putString("queryCunMId", "" + TrStatic.getNowCunMId());
                TrStatic.MixFunWithBundle(holder, model, bundle);
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);

    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears only what==1 messages from handler, not from mHandler.
        handler.removeMessages(1);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (vId == R.id.add_cun || vId == R.id.submit_button) {
            // iflogin(true) returning false ends the click before any activity starts.
            if (!TrStatic.iflogin(true)) {
                return;
            }
            intent.setClass(getContext(), ProvinceActivity.class);
        } else if (vId == R.id.write) {
            intent.setClass(thisActivity, SearchCategoryActivity.class);
        }
        // The bundle is always empty; it is attached only so the extras are non-null.
        intent.putExtras(bundle);

        startActivity(intent);
        // The zoom transition is applied right after startActivity, so it animates this launch.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

    }

    private MoreWindow mMoreWindow;

    public void showMoreWindow(View showview) {
        // Before initMoreWindow runs this is a no-op; otherwise the window opens over showview
        // with 100 as its second argument.
        if (mMoreWindow != null) {
            mMoreWindow.showMoreWindow(showview, 100);
        }
    }

    public void initMoreWindow() {
        mMoreWindow = new MoreWindow(getActivity());
        mMoreWindow.init(new MoreWindow.PublishCallback() {

            @Override
            public void publishMenuClick(int viewId) {
                if (viewId == R.id.publish_circle_btn_lay) {
                    // The callback can fire after the fragment detaches, so a null activity
                    // returns instead of starting PublichCircleActivity.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), PublichCircleActivity.class));
                } else if (viewId == R.id.publish_food_btn_lay) {
                    // No food publishing screen exists, so this button starts nothing.
                }
            }
        });
    }

    /**
     * Parses data into SquareBean items. On page 1 it rebuilds collection and refreshes the whole
     * adapter. On later pages it appends to collection and passes only the new items to loadMore,
     * so the adapter does not receive duplicates.
     */
    public void adapterList(String data) {

        ResultBean recommendBean = ResultUtil.getDataList(data, SquareBean.class);
        List<SquareBean> list = recommendBean.getDataList();
        if (list.size() == 0) {
            noMore = true;
        }
        if (page == 1) {
            collection.clear();
            collection.addAll(list);
            mAdapter.refresh(collection);

        } else {
            collection.addAll(list);
            mAdapter.loadMore(list);
        }

    }


    RefreshLayout refreshLayout;

    public void getLunbo() {

        // Unlike the feed URL, this path is not prefixed with TrStatic.API.
        RequestParams params = TrStatic.getParams("/lunboListWithAd");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {


            @Override
            public void onSuccess(String result, int whoFlag) {
                final ResultBean resultBean = ResultUtil.getDataList(result, LunBoItemBean.class);

                x.task().post(new Runnable() {
                    @Override
                    public void run() {

                        // The parsed list is used directly, not copied, so getCount reflects it
                        // from here on.
                        mTopicDataList = resultBean.getDataList();
                        // The adapter is re-set on every successful fetch, which rebuilds the
                        // pages from the new list.
                        mViewPager.setAdapter(mVoiceStoryAdapter);
                        mPagerindicator.setViewPager(mViewPager);

                    }
                });
                // Message.obtain reuses a pooled message; what=1 is the only code mHandler acts
                // on.
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);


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

    public void getCategroy() {
        RequestParams params = TrStatic.getParams("/getCategory");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {


            @Override
            public void onSuccess(String result, int whoFlag) {
                try {
                    ResultBean resultBean = ResultUtil.getDataList(result, LunBoItemBean.class);
                    List<LunBoItemBean> list = resultBean.getDataList();
                    // Clearing before adding keeps repeated fetches from duplicating categories; a
                    // null list leaves the grid empty.
                    categoryCollection.clear();
                    if (list != null) {
                        categoryCollection.addAll(list);
                    }
                    categoryAdapter.refresh(categoryCollection);
                    // Runs after the refresh so grid visibility matches the village list once data
                    // is present.
                    checkCun();

                } catch (Exception e) {
                    // Any exception thrown while parsing or refreshing is only logged, and the
                    // grid keeps its cleared or partly filled state.
                    Logger.e("这个地方后期需要修改");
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

    private Handler mHandler;

    public void initHandler() {
        // Handles only what==1, by making the banner adapter recreate its pages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mVoiceStoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    /**
     * Serves one inflated page per entry of mTopicDataList and relies on identity between the page
     * view and its key object.
     */
    class VoiceStoryAdapter extends PagerAdapter {


        @Override
        public int getCount() {

            // A null list yields zero pages instead of throwing.
            return mTopicDataList == null ? 0 : mTopicDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            String type;
            if (mTopicDataList.get(position).getTitle() == null) {
                type = "";
            } else {
                type = mTopicDataList.get(position).getTitle();
            }

            // Inflated with a null root; container.addView below attaches it.
            View view = inflater.inflate(R.layout.item_find_top_pager, null);
            String imgUrl = "";
            // A missing cover URL or the literal string "null", in any case, becomes "".
            if (position < mTopicDataList.size()) {

                imgUrl = mTopicDataList.get(position).getCoverImg();
                if (imgUrl == null || imgUrl.equalsIgnoreCase("null")) {
                    imgUrl = "";
                }
            }


            int width = ScreenUtils.getScreenWidth();
            int height = (width * 28 / 75);//轮播图有28/75的比例
            ImageView topImageView = view.findViewById(R.id.item_find_top_image);
            Static.setImageViewByUrl(topImageView, imgUrl);

            // Gives each page the same 28/75 height as the banner header.
            topImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            topImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bounds are rechecked at click time because a later fetch may have replaced
                    // mTopicDataList with a shorter list.
                    if (position < mTopicDataList.size()) {
                        LunBoItemBean lunBoItemBean = mTopicDataList.get(position);
                        // A "video" item parses resultJson into a RemenBean and opens it with
                        // TrIntent.toVideo.
                        if (lunBoItemBean.getContentType().equals("video")) {
                            RemenBean remenBean = ResultUtil.getData(lunBoItemBean.getResultJson(), RemenBean.class).getData();
                            TrIntent.toVideo(remenBean);
                        }
                        // An "other" item reads a UmengMsg from bundleExtra and resolves its
                        // activity by class name with Class.forName. The code matches "_int"
                        // anywhere in a key and removes every occurrence, so "page_int" with value
                        // "3" becomes putInt("page", 3). A bad class name or non-numeric value is
                        // caught and logged.
                        if (lunBoItemBean.getContentType().equals("other")) {
                            String bundleExtra = lunBoItemBean.getBundleExtra();
                            try {
                                ResultBean resultBean1 = ResultUtil.getData(bundleExtra, UmengMsg.class);
                                Intent intent = new Intent(getContext(), Class.forName(((UmengMsg) resultBean1.getData()).getActivity()));
                                Bundle bundle = new Bundle();
                                Set<Map.Entry<String, String>> entrySet = ((UmengMsg) resultBean1.getData()).getBundle().entrySet();
                                // keys ending in "_int" are passed as int extras without the suffix
                                for (Map.Entry<String, String> entry : entrySet) {
                                    if (String.valueOf(entry.getKey()).indexOf("_int") > -1) {
                                        bundle.putInt(String.valueOf(entry.getKey()).replace("_int", ""), Integer.parseInt(entry.getValue()));
                                    } else {
                                        bundle.putString(String.valueOf(entry.getKey()), entry.getValue());
                                    }
                                }

                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);

                            } catch (Exception e) {
                                Logger.d(e);
                            }
                        }

                    }
                }
            });

            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so fresh banner data is redrawn.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
