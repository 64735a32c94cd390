/*
 * Lets the user type a key and lists the items that the backend's /search path returns for it.
 * onCreate sets up the layout, the list and the search button. search trims the key, refuses an
 * empty one with a toast, and replaces the list with each answer. Each row shows the item's title,
 * and TrStatic.MixFun makes a tap open a video or a named screen according to the item's
 * contentType.
 */
package com.example.threelibrary.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;

/** Searches /search by a key; each result row opens what it names. */
public class SearchParentActivity extends DActivity {
    private EditText key;
    private BaseRecyclerAdapter<LunBoItemBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_parent);
        Minit(this);
        key = findViewById(R.id.key);
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, and each search answer replaces its rows.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<LunBoItemBean>(new ArrayList<LunBoItemBean>()) {
            @Override
            protected int getMyItemViewType(LunBoItemBean model) {
                return R.layout.item_textview_grey;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LunBoItemBean model, int position, int viewType) {
                holder.text(R.id.simple_title, model.getTitle());
                // The click listener is set again on every bind, so a recycled row opens the item
                // it now shows, not an earlier one.
                TrStatic.MixFun(holder, model);
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String text = key.getText().toString().trim();
        // Checked after trim, so a key of only spaces is refused as well and no request is made.
        if (text.isEmpty()) {
            TrStatic.toasty("请输入关键词");
            return;
        }
        // getParams puts TrStatic.API in front of the path and adds the signed-in uuid if there is
        // one.
        RequestParams params = TrStatic.getParams("/search");
        params.addQueryStringParameter("key", text);
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Runs for the cached answer and again for the network answer, so results can
                // appear at once and then be replaced.
                adapter.refresh(ResultUtil.getDataList(result, LunBoItemBean.class).getDataList());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.toasty("搜索失败");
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
