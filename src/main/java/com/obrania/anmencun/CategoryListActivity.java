/*
 * Shows a paged list of category items inside a pull-to-refresh layout. onCreate builds the list
 * and requests page 1. Pulling down resets paging and asks for page 1 again, while load-more
 * raises the page and asks for the next one. getCategroy sends the request, and its success path
 * hands the reply to adapterList, which replaces the shared collection on page 1 and appends to it
 * on later pages. The page counter and the noMore flag are shared by the refresh listener, the
 * request callback and adapterList.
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CategoryListActivity extends MActivity {


    public TextView title;
    public boolean status;

    public WrapRecyclerView recyclerView;

    private BaseRecyclerAdapter<LunBoItemBean> mAdapter;

    private LinearLayoutManager linearLayoutManager;
    public MusicPresent musicPresent;

    List<LunBoItemBean> collection = new ArrayList<>();

    private boolean loadState = true;
    /**
     * Checked at the start of each deferred load-more; while it is true no request is sent and the
     * footer shows that the list has ended.
     */
    private boolean noMore = false;

    private String albumId = "wuqu";
    private String xima_name;
    /**
     * Holds the last page asked for; load-more raises it before the request, and a failed request
     * can lower it back.
     */
    private int page = 1;

    long lastId = 999999999;

    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mp3_xima);
        Minit(this, true);
        if (paramBundle != null) {
            xima_name = paramBundle.getString("title");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (xima_name != null) {
            toolbar.setTitle(xima_name);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WrapRecyclerView recyclerView = findViewById(R.id.musiclist_recyclerview);
        //设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);


        // Every row uses the same layout, so the view type returned is always that layout id.
        mAdapter = new BaseRecyclerAdapter<LunBoItemBean>(collection) {

            @Override
            protected int getMyItemViewType(LunBoItemBean useBean) {
                return R.layout.users_item;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean useBean, int position,
                                            int viewType) {
                //设置混合属性
                TrStatic.MixFun(holder, useBean);
                holder.setNormalImg(R.id.title_img, useBean.getCoverImg(), thisActivity);

                holder.text(R.id.item_title, useBean.getTitle());
                holder.text(R.id.intro, useBean.getTitle());

                SuperTextView button = (SuperTextView) holder.viewGroup(R.id.guanzhu);
                button.setVisibility(View.GONE);

            }
        };

        recyclerView.setAdapter(mAdapter);
        refreshLayout = findViewById(R.id.musiclist_refreshlayout);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reset comes before the request, so both the request and any later load-more
                // start from page 1 with the end flag cleared.
                page = 1;
                noMore = false;
                getCategroy(page);
                lastId = 999999999;
                refreshlayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Posting with zero delay moves the work out of the listener call and into a later
                // pass of the view's message loop.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            return;
                        }
                        page++;
                        getCategroy(page);
                        // The footer is closed as soon as the request is sent, not when its reply
                        // arrives, so rows from the reply appear after the spinner is gone.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        getCategroy(1);
    }


    public void getCategroy(final int page) {
        RequestParams params = TrStatic.getParams("/getCategoryList");
        params.addQueryStringParameter("page", page + "");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // A reply with type 1 is applied only for page 1, so a type-1 reply to page 3 is
                // dropped; a reply of any other type is applied for any page.
                if (type == 1) {
                    if (page == 1) {
                        adapterList(result, page);
                    }
                } else {
                    adapterList(result, page);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed page is asked again by the next load-more.
                if (CategoryListActivity.this.page == page) {
                    CategoryListActivity.this.page--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after every request, load-more included, so the pull-down spinner stops
                // whether the request succeeded or failed.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The branch below reads the page of the request. An empty response sets noMore, and a refresh
     * clears it.
     */
    public void adapterList(String result, int page) {
        // For example, if page 4 comes back with no items, noMore is set and the next load-more
        // stops without asking for page 5.
        List<LunBoItemBean> info = ResultUtil.getDataList(result, LunBoItemBean.class).getDataList();
        if (info.size() == 0)
            noMore = true;

        // Page 1 replaces everything, so a refresh drops the rows from earlier pages; later pages
        // are appended both to collection and to the adapter.
        if (page == 1) {
            collection.clear();
            collection.addAll(info);
            mAdapter.refresh(collection);
        } else {
            collection.addAll(info);
            mAdapter.loadMore(info);
        }
    }


    @Override
    public void dobusiness(Context mContext, int position) {
        musicPresent.changeItem(position);
    }

    @Override
    protected void onResume() {
        try {
            if (musicService != null) {
                // Any exception from re-marking the current item is swallowed, so a failure here
                // cannot stop the resume.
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
