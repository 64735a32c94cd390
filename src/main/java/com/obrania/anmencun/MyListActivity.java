/*
 * Lists pieces fetched page by page from the /myList endpoint in a single-column list with
 * pull-to-refresh and load-more, and lets draft rows be removed after a confirmation dialog.
 * onCreate wires the adapter and the refresh listener, then loads page 1. getRemenTuijian fetches
 * a page and either replaces the shared collection (page 1) or appends to it. The page and noMore
 * fields carry paging state between the refresh and load-more listeners and the response
 * callbacks. Deleting goes through pieceInsert, which sends the id with a status parameter and, on
 * success, removes the row at the bound position and refreshes the adapter.
 */
package com.obrania.anmencun;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrania.anmencun.bean.PieceBean;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyListActivity extends MActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter: a page-1 response clears and refills it, later pages
     * append to it, and a successful delete removes one entry from it.
     */
    List<PieceBean> collection = new ArrayList<>();
    RefreshLayout refreshLayout;
    private BaseRecyclerAdapter<PieceBean> mAdapter;

    private String name;
    private LinearLayout write;
    /**
     * Number of the last page requested. Load-more raises it before asking, refresh resets it to
     * 1, and a failed request for the current page steps it back.
     */
    private int page = 1;
    /**
     * Set once a page comes back with fewer than 20 items; load-more then marks the footer as
     * having no more data. A refresh clears it.
     */
    private boolean noMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        Minit(MyListActivity.this);

        write = findViewById(R.id.write);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrStatic.iflogin(true);
            }
        });


        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one span and vertical orientation stacks rows as a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<PieceBean>(collection) {

            @Override
            protected int getMyItemViewType(PieceBean model) {

                // Every model maps to the same layout resource, so all rows share one view type.
                return R.layout.piece_item_mylist;

            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final PieceBean model, int position, int viewType) {
                holder.text(R.id.remen_title, model.getName());
                // A null image leaves the image view as it is rather than loading anything.
                if (model.getImage() != null) {
                    holder.setNormalImg(R.id.remen_img, model.getImage(), thisActivity);
                }
                // Status 2 rows show the draft label and a delete button and hide the published
                // label. Status 0 rows show the published label and hide the draft label and the
                // delete button, as a row may be bound again for another entry.
                if (model.getStatus() == 2) {
                    holder.viewGroup(R.id.yifabu).setVisibility(View.GONE);
                    holder.text(R.id.caogao, "草稿").setVisibility(View.VISIBLE);
                    holder.text(R.id.del, "删除").setVisibility(View.VISIBLE);
                    // Confirming the dialog calls pieceInsert with the entry id and the adapter
                    // position captured when this row was bound.
                    holder.text(R.id.del, "删除").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SweetAlertDialog(MyListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("确定要删除" + model.getName())
                                    .setContentText("一旦删除无法恢复")
                                    .setConfirmText("删除")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            pieceInsert(model.getId(), position);
                                            // The dialog closes as soon as the request is started,
                                            // while the loading dialog shown by pieceInsert covers
                                            // the wait.
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
                holder.text(R.id.alter, "编辑").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (model.getStatus() == 0) {
                    holder.text(R.id.yifabu, "已发布").setVisibility(View.VISIBLE);
                    holder.text(R.id.caogao, "草稿").setVisibility(View.GONE);
                    holder.viewGroup(R.id.del).setVisibility(View.GONE);

                }

            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {


                // Resetting page and noMore before the request makes the page-1 response replace
                // the list instead of appending to it.
                page = 1;
                noMore = false;

                getRemenTuijian(page);

                // Clears any no-more-data state on the footer so load-more works again after a
                // refresh.
                refreshLayout.setNoMoreData(false);

            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A zero delay posts the body to the layout's message queue, so it runs after this
                // listener call returns instead of inside it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // noMore was set by an earlier short page, so no request is sent and the
                        // footer switches to its no-more-data state.
                        if (noMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        page++;
                        getRemenTuijian(page);

                        // The footer closes right after the request is sent; the new rows arrive
                        // later through mAdapter.loadMore in the response callback.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // First load, with page still at its initial value of 1.
        getRemenTuijian(page);
    }


    /**
     * Shows the loading dialog, then sends the id with status 1 to /insert. On success the entry
     * at position is removed and the adapter refreshed; for example, deleting position 3 of 10
     * rows leaves 9. On error the list is left unchanged and only a toast is shown.
     */
    public void pieceInsert(int id, final int position) {
        loading.show();
        RequestParams params = TrStatic.getParams("/insert");
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("id", id + "");
        x.http().get(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");

                return false;
            }

            @Override
            public void onSuccess(String result) {
                TrStatic.Dtoast(MyListActivity.this, "删除成功");
                collection.remove(position);
                mAdapter.refresh(collection);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);
                TrStatic.Dtoast(MyListActivity.this, "删除失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading dialog is
                // dismissed on every path.
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }


        });
    }

    /**
     * The page parameter shadows the field, so callbacks compare the requested page with the field
     * through MyListActivity.this.page.
     */
    public void getRemenTuijian(final int page) {
        RequestParams params = TrStatic.getParams("/myList");
        params.addQueryStringParameter("page", page + "");

        x.http().get(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public int hashCode() {

                return super.hashCode();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {

                // The raw list holds PieceBean elements, as that class is passed to the parser.
                List dataList = ResultUtil.getDataList(result, PieceBean.class).getDataList();


                // A page with fewer than 20 items is taken as the last one. With 20 rows more may
                // follow; with 7, noMore is set and the next load-more ends with no more data. A
                // final page of exactly 20 needs one more request, which returns fewer, before
                // noMore is set.
                if (dataList.size() < 20) {
                    noMore = true;
                }
                if (page == 1) {
                    collection.clear();
                    collection.addAll(dataList);
                    // An empty first page shows the no_content text instead of a blank list.
                    if (dataList.size() == 0) {
                        $(R.id.no_content).setVisibility(View.VISIBLE);
                        ((TextView) $(R.id.no_content)).setText("未有作品");
                    } else {
                        $(R.id.no_content).setVisibility(View.GONE);
                    }
                    mAdapter.refresh(collection);
                    // The refresh header is closed here on a page-1 response, and in onError as
                    // failed.
                    refreshLayout.finishRefresh();

                } else {
                    collection.addAll(dataList);
                    mAdapter.loadMore(dataList);


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishRefresh(false);
                // The failed page is asked again by the next load-more.
                if (MyListActivity.this.page == page) {
                    // Example: load-more raised page from 2 to 3 and the request for 3 failed, so
                    // page returns to 2 and the next load-more asks for 3 again. A late failure
                    // for an older page leaves the field alone.
                    MyListActivity.this.page--;
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }


        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void dobusiness(Context mContext, int position) {
    }

    /**
     * ResultBean subclass whose data is a list of PieceBean, returned as it stands by getData.
     */
    public class MyResult extends ResultBean {
        public List<PieceBean> data;

        @Override
        public List<PieceBean> getData() {
            return data;
        }

        public void setData(List<PieceBean> data) {
            this.data = data;
        }
    }
}
