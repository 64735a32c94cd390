/*
 * Loads feed posts page by page into a recycler view and drives a SmartRefreshLayout's refresh and
 * load-more. setParams must be called before init, because getData rewrites the page parameter on
 * that one shared RequestParams object for every request. init binds rows, wires refresh to page 1
 * and load-more to page + 1, then loads page 1. An answer may arrive twice, first from cache and
 * then from the network. Only the network answer moves page and ends the spinners.
 */
package com.example.threelibrary.present;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** A paged list of squares (20 a page) with pull-to-refresh and load-more; a row opens its detail. */
public class QuanziPresent {
    /**
     * A page shorter than this means the server has no more rows.
     */
    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    private final DLazyFragment fragment;
    private final WrapRecyclerView recyclerView;
    private final RefreshLayout refreshLayout;
    private final List<SquareBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<SquareBean> adapter;
    private RequestParams params;
    /**
     * Last page confirmed by a network answer; load-more asks for the page after it.
     */
    private int page = 1;

    public QuanziPresent(Activity activity, DLazyFragment fragment, WrapRecyclerView recyclerView, RefreshLayout refreshLayout) {
        this.activity = activity;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void init() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<SquareBean>(list) {
            @Override
            protected int getMyItemViewType(SquareBean model) {
                return R.layout.item_square;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final SquareBean model, int position, int viewType) {
                holder.text(R.id.nickname, model.getNickname());
                holder.text(R.id.summary, model.getSummary());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SuperDetailActivity.class);
                        intent.putExtra("id", model.getId());
                        intent.putExtra("mId", model.getmId());
                        fragment.startActivity(intent);
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh always restarts at page 1. Its rows replace the list, and its network
                // answer sets page back to 1.
                getData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // page advances only on a network answer, so a failed load-more asks for the same
                // next page again.
                getData(page + 1);
            }
        });
        getData(1);
    }

    /** Asks one page; the cached answer only shows page 1 early, the network answer settles it. */
    private void getData(final int p) {
        // The same params object serves every request, so the old page value is removed before the
        // new one is added.
        params.removeParameter("page");
        params.addQueryStringParameter("page", "" + p);
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // A cached answer for a later page is dropped, because appending it and then the
                // network copy would duplicate rows. A cached page 1 may show early, since its
                // rows are replaced anyway.
                if (type == 1 && p != 1) {
                    return;
                }
                List<SquareBean> rows = ResultUtil.getDataList(result, SquareBean.class).getDataList();
                if (p == 1) {
                    adapter.refresh(rows);
                } else {
                    adapter.loadMore(rows);
                }
                // Only the network answer (type 2) sets page and ends the spinner; a cached page 1
                // leaves the refresh running.
                if (type != 2) {
                    return;
                }
                page = p;
                // Example: 20 rows gives noMore false and load-more stays on; 7 rows, or an empty
                // page, gives true.
                boolean noMore = rows.size() < PAGE_SIZE;
                if (p == 1) {
                    // finishRefresh() would clear the no-more flag afterwards, so page 1 sets it here
                    refreshLayout.finishRefresh(0, true, noMore);
                } else if (noMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failed request may be a refresh or a load-more, so both spinners end as
                // failed and page stays unchanged.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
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
