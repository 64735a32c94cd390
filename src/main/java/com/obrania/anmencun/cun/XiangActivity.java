/*
 * Shows a paged list of townships fetched from "/getXiangList" for the id in the launch bundle,
 * and a "recent" list fetched from "/recentPostCircle". onCreate builds the lists on ArrayLists
 * that their adapters also hold, wires pull-to-refresh and load-more, then loads page 1. Refresh
 * resets page to 1 and reloads only the township list, while load-more bumps page and fetches both
 * lists; page and noMore are the state these paths share. Tapping a township opens CunActivity,
 * tapping a recent entry posts event 10008, and the search hint opens SearchParentActivity.
 */
package com.obrania.anmencun.cun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.obrania.anmencun.MActivity;
import com.obrania.anmencun.R;
import com.obrania.anmencun.util.Static;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.model.CunBean;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.present.MusicPresent;
import com.example.threelibrary.search.SearchParentActivity;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class XiangActivity extends MActivity {
    private BaseRecyclerAdapter<RemenBean> mAdapter;
    private boolean loadState = true;
    List<RemenBean> collection = new ArrayList<>();
    SmartRefreshLayout refreshLayout;


    private WrapRecyclerView categoryRecyclerView;
    /**
     * Backing list of the township list; the same object is handed to categoryAdapter, so
     * getXiangList edits it in place rather than replacing it.
     */
    List<CunBean> categoryCollection = new ArrayList<>();
    private BaseRecyclerAdapter<CunBean> categoryAdapter;

    private WrapRecyclerView joinRecyclerView;
    /**
     * Backing list of the recent section, cleared and refilled on each getCategroy success.
     */
    List<CunBean> joinCollection = new ArrayList<>();
    private BaseRecyclerAdapter<CunBean> joinAdapter;

    private WrapRecyclerView historyRecyclerView;
    /**
     * Backing list of the history list; getHistorySquareList replaces this reference with each
     * response's list.
     */
    List<SquareBean> historySquareCollection = new ArrayList<>();
    private BaseRecyclerAdapter<SquareBean> historySquareAdapter;

    private LinearLayoutManager linearLayoutManager;

    private TitlePrimary hotList;
    private TitlePrimary haveInTitle;

    private String xima_name;

    private String name;
    private int CategoryId;
    /**
     * Set to true by getXiangList or adapterList when a response holds no items; read by
     * onLoadMore to signal the end to the layout.
     */
    private boolean noMore=false;
    private String albumId = "wuqu";
    /**
     * One-based page number sent as the "page" query parameter; onRefresh sets it to 1 and
     * onLoadMore increments it before fetching.
     */
    private int page=1;
    long lastId=999999999L;

    public boolean status;
    public TextView title;
    public MusicPresent musicPresent;
    public RecyclerView recyclerView;
    @Override
    public void doEvent(EventUtil eventUtil) {
        switch (eventUtil.getTypeCode()) {
            case 10009:
                finish();
                break;
        }
        super.doEvent(eventUtil);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before content is set, so this must stay ahead
        // of setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_province);
        hasEvenBus=true;
        Minit(this, false);
        // The title is read only when a launch bundle exists; otherwise xima_name stays null.
        if(paramBundle!=null){
            xima_name = paramBundle.getString("title");
        }
        // The adapters are created here, before getData, because the network callbacks call
        // refresh on them and need them to exist.
        initCategoryRecyclerView();
        initJoinRecyclerView();
        inithistorySquareRecyclerView();
        findTextView(R.id.choose_text).setText("请选择要加入的乡镇");
        // The recent section starts hidden and is shown only once getCategroy gets at least one
        // item.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refreshLayout);
        TrStatic.noRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // noMore is set by getXiangList when a page comes back empty. This only tells the
                // layout there is no more data; it does not stop the requests below.
                if (noMore){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // For example, if page is 1 it becomes 2 here, so getXiangList sends page=2 and
                // appends that page's items to the list.
                page++;
                getCategroy();
                getXiangList();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                // Only the township list is reloaded; the recent list is fetched only on
                // load-more.
                getData();
            }
        });
        // First load runs with page still at its initial value of 1.
        getData();

        initSearch();
    }

    public void initSearch(){

        commonTitleBar = findViewById(R.id.commonTitleBar);

        // The hint field is made non-focusable so a tap reaches the click listener below and opens
        // the search screen instead of taking typed input here.
        if (commonTitleBar.etSearchHint != null) {
            commonTitleBar.etSearchHint.setHint("搜索");
            //设置输入框不可用
            commonTitleBar.etSearchHint.setCursorVisible(false);
            commonTitleBar.etSearchHint.clearFocus();
            commonTitleBar.etSearchHint.setFocusable(false);
        }

        //titleBar的监听事件，目前只有两个点击事件，根据action判断
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 1 and action 2 both close the screen.
                if (action == 1) {
                    finish();
                }
                if (action == 2) {
                    finish();//关闭
                }
            }
        });

        //输入框输入文字改变事件
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTitleBarTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is only logged; it does not filter either list.
                Logger.d("输入了");
                Logger.d(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入获取焦点改变事件
        commonTitleBar.setFocusListener(new CommonTitleBar.OnTitleBarFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Opens the search screen with no extras.
        commonTitleBar.etSearchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(thisActivity,SearchParentActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches only the township list for the current page value.
     */
    public void getData(){
        //业务逻辑接口请求
        getXiangList();
    }



    public void initCategoryRecyclerView(){
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with one column lays the items out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<CunBean>(categoryCollection) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CunBean model, int position, int viewType) {
                holder.setNormalImg(R.id.title_img,model.getCoverImg(),thisActivity);
                holder.text(R.id.item_title,model.getName());
                // The intro line shows the name as well, so the title and the intro show the same
                // text.
                holder.text(R.id.intro,model.getName());
                SuperTextView superTextView = (SuperTextView) holder.viewGroup(R.id.guanzhu);
                // The follow button in the shared item layout is hidden for this list.
                superTextView.setVisibility(View.GONE);
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        // The id and name are passed as strings built by concatenation; for
                        // example, id 12 becomes "12", and a null name becomes "null".
                        bundle.putString("id",""+model.getId());
                        bundle.putString("titleBar", ""+model.getName());
                        intent.putExtras(bundle);
                        intent.setClass(thisActivity, CunActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected int getMyItemViewType(CunBean model) {
                return R.layout.item_category;

            }
        });
    }

    public void initJoinRecyclerView(){
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        joinRecyclerView.setLayoutManager(layoutManager);
        joinRecyclerView.setAdapter(joinAdapter = new BaseRecyclerAdapter<CunBean>(joinCollection) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CunBean model, int position, int viewType) {
                holder.setNormalImg(R.id.title_img,model.getCoverImg(),thisActivity);
                holder.text(R.id.item_title,model.getName());
                holder.text(R.id.intro,model.getName());
                SuperTextView superTextView = (SuperTextView) holder.viewGroup(R.id.guanzhu);
                superTextView.setVisibility(View.GONE);
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // Posts event 10008 carrying the tapped bean; this class's doEvent handles
                       // only 10009 itself, so 10008 goes straight to the parent class.
                       sendEvent(10008,model);
                    }
                });
            }

            @Override
            protected int getMyItemViewType(CunBean model) {
                return R.layout.item_category;

            }
        });
    }

    public void inithistorySquareRecyclerView(){
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(historySquareAdapter = new BaseRecyclerAdapter<SquareBean>(historySquareCollection) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final SquareBean model, int position, int viewType) {
                holder.text(R.id.simple_title,model.getSummary());
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);
                        Bundle bundle=new Bundle();
                        // The id is passed as an int here, unlike the string ids above, with fun
                        // set to 2.
                        bundle.putInt("id",model.getId());
                        bundle.putString("mId",model.getmId());
                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected int getMyItemViewType(SquareBean model) {
                return R.layout.item_textview_grey;

            }
        });
    }


    public void adapterList(String res){
        // Parses the response into RemenBean items; page 1 replaces the list and later pages
        // append.
        ResultBean<RemenBean> resultBean=ResultUtil.getDataList(res,RemenBean.class);
        List<RemenBean> collection=resultBean.getDataList();
        if (collection.size()==0)
            noMore=true;
        if (page==1){
            this.collection.clear();
            this.collection.addAll(collection);
            // On page 1 the adapter gets the whole list, which at this point holds only the new
            // items.
            mAdapter.refresh(this.collection);
        }else{
            this.collection.addAll(collection);
            // On later pages only the newly fetched items go to loadMore, while the field list
            // keeps the full history.
            mAdapter.loadMore(collection);
        }
    }

    @Override
    public void dobusiness(Context context, int position) {
    }

    public void getCategroy(){
        // No page parameter is sent, so each call fetches the whole recent list again.
        RequestParams params =Static.getParams("/recentPostCircle");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<CunBean> categorys=ResultUtil.getDataList(result,CunBean.class);
                // Clearing and then adding keeps the list object that joinAdapter was built with.
                joinCollection.clear();
                joinCollection.addAll(categorys.getDataList());
                joinAdapter.refresh(joinCollection);
                // The section's visibility follows the item count, so an empty response hides a
                // section that was shown before.
                if (categorys.getDataList().size()>0){
                    findViewById(R.id.recentLayout).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.recentLayout).setVisibility(View.GONE);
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

    public void getXiangList(){
        RequestParams params =Static.getParams("/getXiangList");
        // The township id comes from the launch bundle, and the page is sent as text; for example,
        // page 3 is sent as "3".
        params.addQueryStringParameter("id",paramBundle.getString("id"));
        params.addQueryStringParameter("page",""+page);
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<CunBean> categorys=ResultUtil.getDataList(result,CunBean.class);
                // An empty page marks the end for onLoadMore.
                if (categorys.getDataList().size()==0)
                    noMore=true;
                // Page 1 clears, later pages append; clear then addAll keeps the same list object
                // that the adapter was built with.
                if (page==1)
                    categoryCollection.clear();
                categoryCollection.addAll(categorys.getDataList());
                // The whole list is passed to refresh each time, including on appended pages,
                // rather than only the new items.
                categoryAdapter.refresh(categoryCollection);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the load-more indicator always
                // stops once a request ends.
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void getHistorySquareList(){
        // The path is built with the TrStatic.API prefix, while the other two requests pass a bare
        // path to Static.getParams.
        RequestParams params = Static.getParams(TrStatic.API + "/getHistorySquareList");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                ResultBean<SquareBean> historySquares=ResultUtil.getDataList(result, SquareBean.class);
                // The field now points at the response's list, and refresh hands that new list to
                // the adapter.
                historySquareCollection=historySquares.getDataList();
                historySquareAdapter.refresh(historySquareCollection);
                if (historySquareCollection.size()==0){
                    // The empty-history placeholder is shown only when the response holds no
                    // items.
                    findViewById(R.id.no_liulan).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.no_liulan).setVisibility(View.GONE);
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

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        // Logs before the parent class runs its own teardown.
        Logger.d("子类销毁");
        super.onDestroy();
    }

}
