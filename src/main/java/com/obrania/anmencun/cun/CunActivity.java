package com.obrania.anmencun.cun;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrania.anmencun.MActivity;
import com.obrania.anmencun.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Last step of joining a village: lists the villages of the township given as "id" (XiangActivity)
 * or "mId" (TownActivity); a tap joins that village, tells the other screens (10009) and closes.
 */
public class CunActivity extends MActivity {
    private BaseRecyclerAdapter<SuperBean> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_province);
        Minit(this, false);
        findTextView(R.id.choose_text).setText("请选择要加入的村庄");
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1) {
                    finish();
                }
            }
        });
        WrapRecyclerView categoryRecyclerView = (WrapRecyclerView) findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<SuperBean>(new ArrayList<SuperBean>()) {
            @Override
            protected int getMyItemViewType(SuperBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final SuperBean model, int position, int viewType) {
                holder.setNormalImg(R.id.title_img, model.getCoverImg(), thisActivity);
                holder.text(R.id.item_title, model.getName());
                holder.text(R.id.intro, model.getName());
                holder.viewGroup(R.id.guanzhu).setVisibility(View.GONE);
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinCun(model.getmId());
                    }
                });
            }
        });
        getCunList();
    }

    public void getCunList() {
        String key = paramBundle.containsKey("mId") ? "mId" : "id";
        RequestParams params = TrStatic.getParams("/getCunList");
        params.addQueryStringParameter(key, paramBundle.getString(key));
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                categoryAdapter.refresh(ResultUtil.getDataList(result, SuperBean.class).getDataList());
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

    public void joinCun(String mId) {
        RequestParams params = TrStatic.getParams("/joinCun");
        params.addQueryStringParameter("mId", mId);
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // A cached answer may come before the network one; act on the first only.
                if (!isFinishing()) {
                    sendEvent(10009);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.toasty("加入失败");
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
