/*
 * Shows a paged list of counties for the region whose "id" arrives in the launch extras, and lets
 * the user open a county, pick a recently posted circle or jump to search. onCreate wires the
 * three lists, the title and the refresh layout, then calls getData, which fetches page 1 through
 * getXianList. The shared page counter and noMore flag drive paging: pull-to-refresh resets page
 * to 1, and load-more advances it and fetches both the next county page and the recent circles.
 * Each network callback rewrites the list that backs an adapter and then hands it to that
 * adapter's refresh. Events with code 10009 close the screen, and tapping a recent circle emits
 * code 10008 carrying that circle.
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
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 *
 *
 *  界面：选择县区
 */
public class XianActivity extends MActivity  {

    //播放对象
    public MusicPresent musicPresent;
    //标题
    public TextView title;

    public boolean status;

    private String xima_name;


    @Override
    public void dobusiness(Context mContext,int type){}

    @Override
    public void doEvent(EventUtil eventUtil) {

        // Code 10009 closes the screen, but super.doEvent still runs afterwards, so the base class
        // handles every event, including this one.
        if (eventUtil.getTypeCode() == 10009) {
            finish();

        }
        super.doEvent(eventUtil);
    }


    private LinearLayoutManager linearLayoutManager;

    private WrapRecyclerView  categoryRecyclerView;
    private WrapRecyclerView  historyRecyclerView;
    private WrapRecyclerView joinRecyclerView;

    private TitlePrimary haveInTitle;
    private TitlePrimary hotList;

    private BaseRecyclerAdapter<CunBean> joinAdapter;
    private BaseRecyclerAdapter<RemenBean> mAdapter;
    private BaseRecyclerAdapter<CunBean> categoryAdapter;
    private  BaseRecyclerAdapter<SquareBean> historySquareAdapter;

    private String name;
    public RecyclerView recyclerView;

    private boolean loadState=true;


    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题，必须放在前面
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_search_province);

        // The flag is set before Minit runs, so the base setup can see it; doEvent depends on
        // events reaching this activity.
        hasEvenBus=true;

        //初始化一些函数
        Minit(this,false);


        // paramBundle is read only after Minit. getXianList later reads "id" from it with no null
        // check, so this screen has to be started with extras that carry "id".
        if(paramBundle!=null)
        {
            xima_name=paramBundle.getString("title");
        }



        // The adapters are built over empty lists first. Later fetches fill those same lists, so
        // the views exist before any data arrives.
        initCategoryRecyclerView();
        initJoinRecyclerView();
        inithistorySquareRecyclerView();

        TextView ztitle=findTextView(R.id.choose_text);
        ztitle.setText("请选择要加入的县区");



        // The recent-circles section starts hidden. Only getCategroy shows it, and only when at
        // least one circle comes back, and getCategroy runs only on load-more, so the section
        // stays hidden until the first load-more.
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        refreshLayout=findViewById(R.id.refreshLayout);
        TrStatic.noRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once an empty page has set noMore, the footer switches to its no-more-data
                // state.
                if(noMore){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The page number decides in getXianList whether results replace or extend the
                // county list. Page 1 clears and refreshes, and page 2 or later appends the new
                // batch.
                page++;
                // Load-more fetches twice: the recent circles, which replace their list whole, and
                // the next county page, which the incremented page number makes append.
                getCategroy();
                getXianList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getXianList clear the county list before adding the fresh
                // first page. noMore is not reset here.
                page=1;
                getData();
            }
        });
        getData();
        initSearch();
    }

    /**
      * @despriction：初始化搜索框
      */
    public void initSearch() {


        commonTitleBar = findViewById(R.id.commonTitleBar);


        // The search field is made unfocusable, so a tap reaches the click listener below and
        // opens SearchParentActivity instead of letting the user type here.
        if (commonTitleBar.etSearchHint != null) {
            commonTitleBar.etSearchHint.setHint("搜索");
            commonTitleBar.etSearchHint.setCursorVisible(false);
            commonTitleBar.etSearchHint.clearFocus();
            commonTitleBar.etSearchHint.setFocusable(false);


        }


        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Actions 1 and 2 are handled the same way, and both close the screen. Any other
                // action value is ignored.
                if (action == 1) {
                    finish();
                }

                if (action == 2) {
                    finish();

                }
            }
        });

        // Typed text is only logged. The search itself happens in SearchParentActivity.
        commonTitleBar.setTextChangeListener(new CommonTitleBar.OnTitleBarTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                Logger.d("输入了");
                Logger.d(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
        });

        commonTitleBar.setFocusListener(new CommonTitleBar.OnTitleBarFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        commonTitleBar.etSearchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, SearchParentActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化默认获取数据
     * */
    public void getData(){


        getXianList();
    }

    /**
     *
     * @despriction：分类数据
     */
    public void initCategoryRecyclerView(){

        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single vertical span lays the items out as a plain vertical
        // list.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL));

        // The adapter is built over categoryCollection, the same list that getXianList clears and
        // refills before calling refresh.
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<CunBean>(categoryCollection) {
            @Override
            protected int getMyItemViewType(CunBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final CunBean model, int position, int viewType) {

                holder.setNormalImg(R.id.title_img,model.getCoverImg(),thisActivity);


                holder.text(R.id.item_title, model.getName());
                // The title and the intro both show the county name; the bean supplies no separate
                // description here.
                holder.text(R.id.intro, model.getName());


                SuperTextView superText=(SuperTextView)holder.viewGroup(R.id.guanzhu);

                // The follow button in the shared item layout is hidden, because this list is only
                // for picking.
                superText.setVisibility(View.GONE);


                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();


                        // Concatenating with an empty string turns both values into String extras,
                        // so XiangActivity receives "id" and "titleBar" as strings whatever type
                        // the bean returns.
                        bundle.putString("id", ""+model.getId());
                        bundle.putString("titleBar", ""+model.getName());

                        intent.putExtras(bundle);
                        intent.setClass(thisActivity, XiangActivity.class);
                        startActivity(intent);


                    }
                });
            }
        });
    }

    /**
     *
     * @despriction：刚加入的数据
     */
    public void initJoinRecyclerView(){


        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setItemAnimator(new DefaultItemAnimator());
        joinRecyclerView.setLayoutManager(new  StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL));
        // Items use the same layout as the county list, but a tap selects the circle instead of
        // opening a screen.
        joinRecyclerView.setAdapter(joinAdapter = new BaseRecyclerAdapter<CunBean>(joinCollection) {
            @Override
            protected int getMyItemViewType(CunBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final CunBean model, int position, int viewType) {

                holder.setNormalImg(R.id.title_img,model.getCoverImg(),thisActivity);


                holder.text(R.id.item_title, model.getName());
                holder.text(R.id.intro, model.getName());


                SuperTextView superText=(SuperTextView)holder.viewGroup(R.id.guanzhu);

                superText.setVisibility(View.GONE);


                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen circle travels as the payload of event 10008. This activity
                        // itself closes only on 10009, so other listeners decide what 10008 does.
                        XianActivity.this.sendEvent(10008,model);

                    }
                });
            }
        });
    }

    /**
     *
     * @despriction：
     * 浏览历史
     */
    public void inithistorySquareRecyclerView(){

        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL));

        // Each history entry is a single grey text line showing the entry's summary.
        historyRecyclerView.setAdapter(historySquareAdapter = new BaseRecyclerAdapter<SquareBean>(historySquareCollection) {
            @Override
            protected int getMyItemViewType(SquareBean model) {
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final SquareBean model, int position, int viewType) {



                holder.text(R.id.simple_title, model.getSummary());




                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(thisActivity, SuperDetailActivity.class);

                        Bundle bundle=new Bundle();

                        // The entry's numeric id and its mId string are both passed, together with
                        // the fixed value 2 under "fun", to SuperDetailActivity.
                        bundle.putInt("id",model.getId());
                        bundle.putString("mId",model.getmId());
                        bundle.putInt("fun",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }



    List<RemenBean> collection = new ArrayList<RemenBean>();

    /**
     * List适配器
     */
    public void adapterList(String data) {

        ResultBean result= ResultUtil.getDataList(data,RemenBean.class);
        Collection c=result.getDataList();
        // An empty batch marks the end, so later load-more calls stop asking for more pages.
        if(c.size()==0){
            noMore=true;

        }

        if (page == 1) {
            collection.clear();
            collection.addAll(c);
            mAdapter.refresh(collection);


        } else {
            collection.addAll(c);
            mAdapter.loadMore(c);
        }
    }




    List<CunBean> categoryCollection = new ArrayList<CunBean>();
    List<CunBean> joinCollection = new ArrayList<CunBean>();
    List<SquareBean> historySquareCollection=new ArrayList<SquareBean>();

    private boolean noMore=false;


    private int CategoryId;

    /**
     * @despriction：获取最近的圈子数据
     */
    public void getCategroy() {

        // The recent circles are not paged: each call requests the same endpoint and replaces the
        // whole list.
        RequestParams params = Static.getParams("/recentPostCircle");

        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {

                ResultBean resultBean=ResultUtil.getDataList(result,CunBean.class);

                // The list is cleared and refilled in place instead of being reassigned, so
                // joinAdapter keeps working on the very list it was built with.
                joinCollection.clear();
                joinCollection.addAll(resultBean.getDataList());
                joinAdapter.refresh(joinCollection);

                // The section is shown only when at least one circle came back. With zero results
                // it is hidden again, even if it was visible before.
                if(joinCollection.size()>0){

                    LinearLayout layout=findViewById(R.id.recentLayout);


                    layout.setVisibility(View.VISIBLE);

                }else{
                    LinearLayout layout=findViewById(R.id.recentLayout);


                    layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * @despriction：获取数据
     */
    public void getXianList() {

        RequestParams params = Static.getParams( "/getXianList");


        // The request sends the region id from the launch extras together with the current 1-based
        // page. For example, a second load-more after opening sends page=3.
        params.addQueryStringParameter("id", paramBundle.getString("id"));
        params.addQueryStringParameter("page", "" + page);

        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {

                ResultBean resultBean=ResultUtil.getDataList(result,CunBean.class);


               // Page 1 replaces the county list and later pages extend it; an empty page marks
               // the end for onLoadMore.
               if (resultBean.getDataList().size() == 0)
                   noMore = true;
               if (page == 1)
                   categoryCollection.clear();
               categoryCollection.addAll(resultBean.getDataList());
               // refresh receives the whole accumulated list even on append pages. With 20
               // counties on page 1 and 20 on page 2, the adapter ends up showing all 40.
               categoryAdapter.refresh(categoryCollection);


            }

            // A cancel is ignored; an error keeps the list as it was and says so.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.toasty("加载失败");
            }

            @Override
            public void onFinished() {
                // The load-more spinner is stopped here because onFinished runs once the request
                // ends, whether it succeeded or failed.
                refreshLayout.finishLoadMore();
            }
        });




    }


    /**
     * @despriction：最近观看
     */
    public void getHistorySquareList() {

        // The request carries no paging or id parameters; the whole history comes back in one
        // response.
        RequestParams params = Static.getParams(TrStatic.API + "/getHistorySquareList");




        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {

                ResultBean resultBean=ResultUtil.getDataList(result,SquareBean.class);

                // The field is reassigned to the parsed list, so after this call
                // historySquareAdapter is refreshed with a different list object than the one it
                // was built with.
                historySquareCollection=resultBean.getDataList();
                historySquareAdapter.refresh(historySquareCollection);


                // The empty-history message and the list work as a pair: the message is visible
                // only when zero entries came back.
                if(historySquareCollection.size()==0){
                    TextView textView=findViewById(R.id.no_liulan);
                    textView.setVisibility(View.VISIBLE);

                }else{

                    TextView textView=findViewById(R.id.no_liulan);
                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        Logger.d("子类销毁");
        super.onDestroy();


    }

    /**
     * page is 1-based. onRefresh sets it back to 1 and onLoadMore adds 1 before fetching, and
     * getXianList reads it both for the query and to choose between replacing and appending.
     */
    private int page = 1;
    long lastId = 999999999;

    private String albumId = "wuqu";
}
