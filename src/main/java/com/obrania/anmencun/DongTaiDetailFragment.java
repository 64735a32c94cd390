/*
 * Builds a village feed page once its view is lazily created. It reads the queryCunMId argument,
 * sizes and fills a banner ViewPager from the lunboListWithAd request, and sets up a five-column
 * category grid. It then hands the square list's RecyclerView and refresh layout to QuanziPresent
 * with a squareList request filtered by that id. Banner data lives in mTopicDataList, which
 * getLunbo replaces and VoiceStoryAdapter reads on every call, so the pager follows each reload. A
 * MoreWindow popup is also prepared, with its publish buttons handled by a callback.
 */
package com.obrania.anmencun;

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

import com.obrania.anmencun.util.Static;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.model.UmengMsg;
import com.example.threelibrary.present.QuanziPresent;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.ScreenUtils;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Shows one village's feed: a banner pager of the home page's banners, and a five-column category
 * grid and a square list loaded by QuanziPresent, both keyed by the "queryCunMId" argument.
 */
public class DongTaiDetailFragment extends DLazyFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares one preferences handle and editor; each onCreateViewLazy
     * replaces both with ones for the private user file.
     */
    protected static SharedPreferences.Editor editor;
    protected static SharedPreferences sharedPreferences;
    List<SquareBean> collection = new ArrayList<>();
    List<LunBoItemBean> queryCategoryCollection = new ArrayList<>();
   /**
    * Village id taken from the arguments; it is sent with the squareList request and put into
    * every category item's bundle.
    */
   public String queryCunMId;
    private ProgressBar progressBar;
    private Button read;
    private LinearLayout write;
    private Button ceshi;
    private int CategoryId;
    private MoreWindow mMoreWindow;
    private String name;
    private TextView textView;
    /** UI相关 */
    private ImageView findTopImage;
    private RelativeLayout findTabTop;
    private CustomViewPager mViewPager;
    private ViewPagerIndicator mPagerindicator;
    private VoiceStoryAdapter mVoiceStoryAdapter;
    private WrapRecyclerView categoryRecyclerView;
    RefreshLayout refreshLayout;
    public QuanziPresent quanziPresent;
    private int page = 1;
    private boolean noMore = false;

    private BaseRecyclerAdapter<LunBoItemBean> queryCategoryAdapter;
    private BaseRecyclerAdapter<SquareBean> mAdapter;
    /**
     * 数据相关
     */
    private String tabName;
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    /**
     * Banner items; getLunbo swaps in a new list on success, and VoiceStoryAdapter reads this
     * field on each call instead of keeping its own copy, so the swap plus notifyDataSetChanged is
     * enough to refresh the pager.
     */
    private List<LunBoItemBean> mTopicDataList = new ArrayList<>();

    /**
     * Ignores the message's content: any message shows textView and hides progressBar;
     * onDestroyViewLazy drops pending what-1 messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_preview, parent, false);
    }

    @Override
    public void doEvent(EventUtil event) {
        super.doEvent(event);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Set before the base call, so anything that call reads of it is already true.
        hasEvenBus=true;
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_cun_dongtai);
        sharedPreferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        write = findViewById(R.id.write);
        // The grid's binder reads queryCunMId only when items bind, so the grid can be built
        // before the id is read below.
        initCategoryRecyclerView();
        write.setOnClickListener(this);
        // Read before initLunboView and initQuanziPresent, since the squareList request built
        // there needs it.
        queryCunMId= getArguments().getString("queryCunMId");
        initLunboView();
        initMoreWindow();
        initQuanziPresent();
    }
    public void ceshi() {
        TrStatic.Dtoast("测试");
    }
    /**
     * Gives QuanziPresent the list view, the refresh layout and a squareList request carrying the
     * village id; setParams comes before init so the request is in place when init runs.
     */
    public void initQuanziPresent(){
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        this.quanziPresent=new QuanziPresent(getActivity(), this, recyclerView, refreshLayout);
        RequestParams request= TrStatic.getParams(TrStatic.API+"/squareList");
        request.addQueryStringParameter("queryCunMId",""+queryCunMId);
        this.quanziPresent.setParams(request);
        this.quanziPresent.init();

    }
    /***
     * 初始化轮播
     */
    public void initLunboView() {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Banner height is 28/75 of the screen width, computed in int arithmetic before the float
        // cast: a 1080 px screen gives 30240 / 75 = 403, with the fraction dropped.
        float height = screenWidth * 28 / 75;
        CollapsingToolbarLayout.LayoutParams linearParams = new CollapsingToolbarLayout.LayoutParams(
                screenWidth,
                (int) height);
        findTabTop = findViewById(R.id.new_find_top_lay);
        findTabTop.setLayoutParams(linearParams);
        findTopImage = findViewById(R.id.newfind_top_image);
        mPagerindicator = findViewById(R.id.newfragment_main_viewpager_indicator);
        mViewPager = findViewById(R.id.newfragment_main_pager);
        mVoiceStoryAdapter = new VoiceStoryAdapter();
        mViewPager.setAdapter(mVoiceStoryAdapter);
        mPagerindicator.setViewPager(mViewPager);
        getLunbo();
    }

    /** Loads the banners, the list that the home page's banner shows too. */
    public void getLunbo() {
        // Errors, cancels and finish are ignored, so after a failed request the pager keeps its
        // current list, which is empty on the first load.
        TrStatic.getWebData(TrStatic.getParams("/lunboListWithAd"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int whoFlag) {
                mTopicDataList = ResultUtil.getDataList(result, LunBoItemBean.class).getDataList();
                mVoiceStoryAdapter.notifyDataSetChanged();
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
    /***
     *设置轮播的adapter
     */
    class VoiceStoryAdapter extends PagerAdapter {

        /**
         * Page count follows the current mTopicDataList; a null list gives zero pages.
         */
        @Override
        public int getCount() {
            return mTopicDataList == null ? 0 : mTopicDataList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
         * so a reloaded banner list leaves no stale pages behind.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * instantiateItem returns the inflated page view itself as its key, so identity comparison
         * matches a page to its view and destroyItem can cast the key back to a View.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            String title;
            if (mTopicDataList.get(position).getTitle() == null) {
                title = "";
            } else {
                title = mTopicDataList.get(position).getTitle();
            }
            switch (title) {
                case "":
                    break;
            }

            View container_view = inflater.inflate(
                    R.layout.item_find_top_pager, null);
            String imageUrl;
            if (position < mTopicDataList.size()) {
                imageUrl = mTopicDataList.get(position).getCoverImg();
            } else imageUrl = "";
            // A missing cover or the literal text null becomes an empty string before
            // Static.setImageViewByUrl receives it.
            if (imageUrl == null || (imageUrl != null && imageUrl.equalsIgnoreCase("null"))) {
                /** 如果图片为空强制赋空字符串 */
                imageUrl = "";
            }
            // Each image gets the same 28/75 size as the banner header, so one page fills it.
            int screenWidth = ScreenUtils.getScreenWidth();
            float height = screenWidth * 28 / 75;
            ImageView image = container_view
                    .findViewById(R.id.item_find_top_image);
            Static.setImageViewByUrl(image, imageUrl);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    screenWidth,
                    (int) height);
            image.setLayoutParams(linearParams);
            // The click rechecks the position against the list at click time, because a reload may
            // have shrunk the list after this page was built.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < mTopicDataList.size()) {
                        LunBoItemBean lunBoItemBean = mTopicDataList.get(position);
                        // Video items open through TrIntent.toVideo with the RemenBean parsed from
                        // resultJson; other items carry a JSON UmengMsg naming an activity class
                        // and its extras.
                        if (lunBoItemBean.getContentType().equals("video") )
                        {
                            TrIntent.toVideo(( ResultUtil.getData(lunBoItemBean.getResultJson(), RemenBean.class)).getData());
                        }
                        else if (lunBoItemBean.getContentType().equals("other")){
                            String resultJson1 = lunBoItemBean.getBundleExtra();
                            try {
                                ResultBean<UmengMsg> resultBean = ResultUtil.getData(resultJson1, UmengMsg.class);
                                Intent intent = new Intent(getContext(), Class.forName(resultBean.getData().getActivity()));
                                Bundle bundle = new Bundle();
                                for (Map.Entry<String, String> s : resultBean.getData().getBundle().entrySet()) {
                                    // Keys containing _int go in as ints with that marker removed,
                                    // all others as strings: key page_int with value 3 becomes
                                    // putInt("page", 3).
                                    if (String.valueOf(s.getKey()).indexOf("_int") > -1) {
                                        bundle.putInt(String.valueOf(s.getKey()).replace("_int", ""), Integer.parseInt(s.getValue()));
                                    } else
                                        bundle.putString(String.valueOf(s.getKey()), s.getValue());
                                }
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } catch (Exception  e) {
                                Logger.d(e);
                            }
                        }
                    }
                }
            });
            // The page is added to the container before it is returned, as PagerAdapter requires
            // of instantiateItem.
            container.addView(container_view);
            return container_view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /***
     * 初始化分类RecyclerView
     */
    public void initCategoryRecyclerView() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Five equal columns stacked vertically; the adapter is kept in queryCategoryAdapter and
        // shows queryCategoryCollection.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        categoryRecyclerView.setAdapter(queryCategoryAdapter = new BaseRecyclerAdapter<LunBoItemBean>(queryCategoryCollection) {
            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.category_remen;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewType) {
                holder.text(R.id.remen_title, model.getTitle());
                if (model.getCoverImg() != null)
                    holder.setNormalImg(R.id.category_img, model.getCoverImg(),getContext());

                // A fresh bundle per binding carries the village id to TrStatic.MixFunWithBundle
                // along with the holder and item.
                Bundle bundle = new Bundle();
                bundle.putString("queryCunMId",queryCunMId);
                TrStatic.MixFunWithBundle(holder, model, bundle);
            }
        });
    }
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Drops pending what-1 messages so none reaches the handler after the view is gone.
        handler.removeMessages(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    /**
     * Builds the publish popup on each view creation and registers the callback that reacts to its
     * buttons by id.
     */
    public void initMoreWindow() {
        mMoreWindow = new MoreWindow(getActivity());
        mMoreWindow.init(new MoreWindow.PublishCallback() {
            @Override
            public void publishMenuClick(int id) {
                switch (id) {
                    case R.id.publish_circle_btn_lay:
                        // Leaves early when the fragment is detached; else opens PublichCircleActivity.
                        if (getActivity() == null)
                            return;
                        startActivity(new Intent(getActivity(), PublichCircleActivity.class));
                        break;
                    case R.id.publish_food_btn_lay:
                        // No food publishing screen exists, so this button starts nothing.
                        break;

                }

            }
        });
    }
}
