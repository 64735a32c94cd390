/*
 * Lists items from the /getJoin endpoint page by page in a single-column list with pull-to-refresh
 * and load-more, under a toolbar titled from the launch bundle. getJoin sends the request through
 * TrStatic.getWebData, whose callback passes an isCache flag with each result. adapterList then
 * replaces the shared collection for page 1 or appends to it for later pages. The page and noMore
 * fields carry paging state between the listeners and the callbacks, and onFinished closes both
 * the refresh header and the load-more footer.
 */
package com.obrania.anmencun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.present.MusicPresent;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MySecontCategoryListActivity extends MActivity {
    private LinearLayoutManager linearLayoutManager;
    private BaseRecyclerAdapter<LunBoItemBean> mAdapter;
    public WrapRecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    public boolean status;
    public MusicPresent musicPresent;
    public TextView title;
    private String xima_name;
    List<LunBoItemBean> collection = new ArrayList<>();
    private boolean loadState = true;
    /**
     * Set when a page comes back empty; load-more then stops asking. A refresh clears it.
     */
    private boolean noMore = false;
    private String albumId = "wuqu";
    /**
     * Number of the last page requested. Load-more raises it, refresh resets it to 1, and a failed
     * request for the current page lowers it.
     */
    private int page = 1;
    long lastId = 999999999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; this drops the
        // default title bar so the layout's Toolbar is the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mp3_xima);
        Minit(this, true);
        // paramBundle may be null when the activity is started without extras, so both the title
        // and mId then keep their previous values.
        if (paramBundle != null) {
            xima_name = paramBundle.getString("title");
            mId = paramBundle.getString("mId");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without a title in the bundle, the toolbar keeps whatever its layout gives it.
        if(xima_name!=null){
            toolbar.setTitle(xima_name);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WrapRecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<LunBoItemBean>(collection) {
            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.users_item;

            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewType) {
                TrStatic.MixFun(holder, model);
                holder.setNormalImg(R.id.title_img, model.getCoverImg(), thisActivity);
                holder.text(R.id.item_title, model.getTitle());

                holder.text(R.id.intro, model.getTitle());

                ((SuperTextView) holder.viewGroup(R.id.guanzhu)).setVisibility(View.GONE);


            }
        });

        refreshLayout = findViewById(R.id.musiclist_refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // After an empty page no request is sent, and the footer shows no more
                        // data.
                        if (noMore) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page is advanced before the request, which asks for that page.
                        page++;

                        getJoin(page);

                        // The footer closes right away; onFinished closes it again when the
                        // response arrives.
                        refreshlayout.finishLoadMore();
                    }
                }, 0);

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page and noMore before the request makes the page-1 result replace the
                // list.
                page = 1;
                noMore = false;

                getJoin(page);
                lastId = 999999999;

                // Clears the footer's no-more-data state so load-more works again.
                refreshlayout.setNoMoreData(false);
            }
        });
        getJoin(1);
    }

    /**
     * The requested page is captured as a final parameter, so each callback applies its result as
     * that page even if the field has moved on since.
     */
    public void getJoin(final int page) {
        RequestParams params = TrStatic.getParams("/getJoin");


        params.addQueryStringParameter("page", page + "");

        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int isCache) {
                // A result flagged 1 is applied only for page 1, where it is replaced anyway by
                // the next page-1 result. A later page is therefore appended just once, from a
                // result with another flag.
                if (isCache == 1) {

                    if (page == 1) {
                        adapterList(result, isCache, page);
                    }
                } else {
                    adapterList(result, isCache, page);
                }




            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed page is asked again by the next load-more.
                if (MySecontCategoryListActivity.this.page == page) {
                    // Example: page rose to 4 and page 4 failed, so page drops to 3 and the next
                    // load-more asks for 4 again.
                    MySecontCategoryListActivity.this.page--;
                }
            }

            @Override
            public void onFinished() {
                // Called once the request ends on any path, so both the refresh header and the
                // load-more footer close even after an error.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

        });


    }

    /**
     * page is that of the request, so a late answer is applied as the page it is.
     */
    public void adapterList(String result,int isCache, int page) {
        // Only an empty page sets noMore. For example, if page 5 returns 0 items, the next
        // load-more ends with no more data. A short but non-empty page still allows one more
        // request.
        List dataList = ResultUtil.getDataList(result, LunBoItemBean.class).getDataList();


        if (dataList.size() == 0) {
            noMore = true;

        }
        if (page == 1) {
            collection.clear();

            collection.addAll(dataList);

            mAdapter.refresh(collection);


            // The empty-list toast shows only for a result flagged 2, so an empty result with
            // another flag shows no message.
            if (dataList.size() == 0&&isCache==2) {
                TrStatic.Dtoast("暂时没有加入任何圈子吆");
            }

        } else {
            collection.addAll(dataList);
            mAdapter.loadMore(dataList);


        }
    }
    @Override
    public void dobusiness(Context mContext, int position) {
        musicPresent.changeItem(position);
    }

    @Override
    protected void onResume() {
        // 改变选择状态
        try {
            // Any exception from reading the service index or updating musicPresent is swallowed,
            // so super.onResume is still reached.
            if (musicService != null) {
                musicPresent.changeItem(musicService.getIndex());
            }
        } catch (Exception e) {
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }
}
