/*
 * Lazy-loaded fragment for the sannong tab: when its real view is created it inflates
 * fragment_sannong, hands the san_nong_wrap view to SannongPresent, and sets up a list of nearby
 * items shown as grey text rows. getZhoubianList runs when an event with type code 10001 arrives;
 * its success callback refills joinCollection, refreshes joinAdapter and shows or hides the
 * no_guanzhu empty message. The other loaders follow the same parse, replace and refresh pattern
 * for their own adapters, and getHistorySquareList also toggles the no_liulan empty message. Until
 * the lazy view exists, getPreviewLayout supplies a placeholder layout.
 */
package com.obrania.anmencun.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrania.anmencun.R;
import com.obrania.anmencun.cardview.SannongPresent;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.RemenBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.TitlePrimary;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SannongFragment extends DLazyFragment implements View.OnClickListener {

    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    private TextView textView;
    private TitlePrimary haveInTitle, hotList;
    private Button ceshi;
    private BaseRecyclerAdapter<RemenBean> mAdapter;
    private BaseRecyclerAdapter<LunBoItemBean> categoryAdapter;
    private BaseRecyclerAdapter<LunBoItemBean> joinAdapter;
    private BaseRecyclerAdapter<SquareBean> historySquareAdapter;
    private WrapRecyclerView categoryRecyclerView;
    private WrapRecyclerView joinRecyclerView;
    private WrapRecyclerView historyRecyclerView;
    List<RemenBean> collection = new ArrayList<RemenBean>();
    List<LunBoItemBean> categoryCollection = new ArrayList<LunBoItemBean>();
    List<LunBoItemBean> joinCollection = new ArrayList<LunBoItemBean>();
    List<SquareBean> historySquareCollection = new ArrayList<SquareBean>();
    private String tabName;
    private String name;
    private Handler mHandler;
    private Button read;
    private LinearLayout write;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private int CategoryId;
    private ProgressBar progressBar;
    private boolean noMore = false;
    private List<LunBoItemBean> mTopicDataList = new ArrayList<>();



    /**
     * Every message is handled the same way whatever its what value: textView is shown and
     * progressBar hidden.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
    };
    @Override
    public void initConfig() {
        hasEvenBus = true;
        super.initConfig();
    }

    @Override
    public void doEvent(EventUtil event){
        // Type code 10001 reloads the nearby list; super.doEvent still runs for every event.
        if(event.getTypeCode()==10001){
            getZhoubianList();
        }
        super.doEvent(event);
    }
    @Override
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attachToRoot returns the inflated preview unattached, leaving the
        // container to add it.
        return inflater.inflate(R.layout.layout_preview, container, false);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The content view must be set before the findViewById calls below, which look up views
        // inside it.
        setContentView(R.layout.fragment_sannong);

        write = findViewById(R.id.write);
        write.setOnClickListener(this);
        // SannongPresent receives the san_nong_wrap view and initialises right away, while the
        // view is being created.
        SannongPresent sannongPresent = new SannongPresent(getContext(), findViewById(R.id.san_nong_wrap));
        sannongPresent.init();
        // The nearby list that event 10001 reloads.
        joinRecyclerView = findViewById(R.id.joinRecyclerView);
        joinRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps joinCollection and is kept in joinAdapter so getZhoubianList can
        // refresh it later.
        joinRecyclerView.setAdapter(joinAdapter = new BaseRecyclerAdapter<LunBoItemBean>(joinCollection) {
            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewType) {
                // Only the title is bound; each row is a single grey text line.
                holder.text(R.id.simple_title, model.getTitle());
            }
        });
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Only pending messages with what equal to 1 are removed; messages with other codes are
        // left queued.
        handler.removeMessages(1);
    }


    @Override
    public void onClick(View view) {
        // Only R.id.title_img has a case, and it does nothing; other ids, including that of write,
        // fall through with no action.
        final int id = view.getId();
        switch (id) {
            case R.id.title_img:
                break;


        }
    }


    public void getData() {
    }

    /**
     * Same paging rule as elsewhere: an empty page sets noMore, page 1 replaces collection, and
     * later pages append and hand only the new items to loadMore.
     */
    public void adapterList(String json){
        ResultBean<RemenBean> result = ResultUtil.getDataList(json, RemenBean.class);
        Collection dataList = result.getDataList();
        if(dataList.size() == 0) {
            noMore = true;
        }
        if(page == 1) {
            collection.clear();
            collection.addAll(dataList);
            mAdapter.refresh(collection);
        } else {
            collection.addAll(dataList);
            mAdapter.loadMore(dataList);
        }
    }


    public void getCategroy() {
        RequestParams params = TrStatic.getParams("/getFaxianCategory");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String json, int type) {
                ResultBean<LunBoItemBean> result = ResultUtil.getDataList(json, LunBoItemBean.class);
                List<LunBoItemBean> dataList = result.getDataList();
                categoryCollection.clear();
                categoryCollection.addAll(dataList);
                categoryAdapter.refresh(categoryCollection);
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

    public void getZhoubianList() {
        RequestParams params = TrStatic.getParams("/zhoubianList");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String json, int type) {
                ResultBean<LunBoItemBean> result = ResultUtil.getDataList(json, LunBoItemBean.class);
                List<LunBoItemBean> dataList = result.getDataList();
                // Clearing and refilling keeps the list instance that joinAdapter was built with.
                joinCollection.clear();
                joinCollection.addAll(dataList);
                joinAdapter.refresh(joinCollection);
                // The empty message is looked up and toggled after every successful load, for
                // example 0 items shows no_guanzhu and 3 items hides it.
                if (joinCollection.size() == 0) {
                    TextView no_guanzhu = findViewById(R.id.no_guanzhu);
                    no_guanzhu.setVisibility(View.VISIBLE);
                } else {
                    TextView no_guanzhu = findViewById(R.id.no_guanzhu);
                    no_guanzhu.setVisibility(View.GONE);
                }
            }

            // Cancel, error and finish do nothing, so on failure the list and the empty message
            // keep their previous state.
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

    public void getHistorySquareList() {
        RequestParams params = TrStatic.getParams(TrStatic.API + "/getHistorySquareList");
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String json, int type) {
                ResultBean<SquareBean> result = ResultUtil.getDataList(json, SquareBean.class);
                // Unlike the other loaders, the field is pointed at the freshly parsed list
                // instead of refilling the old one, and refresh passes that new list to the
                // adapter.
                historySquareCollection = result.getDataList();
                historySquareAdapter.refresh(historySquareCollection);
                // no_liulan is shown only when the history list comes back empty and hidden
                // otherwise.
                if (historySquareCollection.size() == 0) {
                    TextView no_liulan = findViewById(R.id.no_liulan);
                    no_liulan.setVisibility(View.VISIBLE);
                } else {
                    TextView no_liulan = findViewById(R.id.no_liulan);
                    no_liulan.setVisibility(View.GONE);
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
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
