/*
 * Shows a list of SuperBean rows and lets subclasses replace three steps: the prompt text, the
 * request that getList makes and what a row tap does. Here the request is /getProvinceList, and a
 * tap starts XianActivity with the row's mId as "id" and its name as "titleBar". This screen and
 * its subclasses finish on event 10009, and the title bar's back action also closes them.
 */
package com.obrania.anmencun.cun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrania.anmencun.MActivity;
import com.obrania.anmencun.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * First step of joining a village: lists the provinces; a tap opens XianActivity for that province.
 * CunActivity, the last step, shows its villages the same way.
 */
public class ProvinceActivity extends MActivity {
    /**
     * Starts empty; each successful load replaces its contents through refresh.
     */
    protected BaseRecyclerAdapter<SuperBean> categoryAdapter;

    @Override
    public void doEvent(EventUtil event) {
        // 10009: a village was joined, so the chooser screens close.
        if (event.getTypeCode() == 10009) {
            finish();
        }
        // Passed to the base class even after finishing, so its own event handling still runs.
        super.doEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        Minit(this, false);
        // getChooseText can be overridden, so each subclass shows its own prompt here.
        findTextView(R.id.choose_text).setText(getChooseText());
        findViewById(R.id.recentLayout).setVisibility(View.GONE);
        commonTitleBar = findViewById(R.id.commonTitleBar);
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1) {
                    finish();
                }
            }
        });
        WrapRecyclerView categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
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
                // The name fills both the title line and the intro line.
                holder.text(R.id.intro, model.getName());
                holder.viewGroup(R.id.guanzhu).setVisibility(View.GONE);
                // The whole row is the tap target, and it routes to onChoose so subclasses decide
                // what a choice does.
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onChoose(model);
                    }
                });
            }
        });
        // Called last because the load's callback refreshes categoryAdapter, which must already
        // exist.
        getList();
    }

    protected String getChooseText() {
        return "请选择要加入的省份";
    }

    protected void onChoose(SuperBean model) {
        Bundle bundle = new Bundle();
        // Concatenating with an empty string turns the values into strings, and a null id or name
        // becomes "null".
        bundle.putString("id", "" + model.getmId());
        bundle.putString("titleBar", "" + model.getName());
        startActivity(new Intent(thisActivity, XianActivity.class).putExtras(bundle));
    }

    /**
     * Subclasses override this to send a different request; the parameterised getList does the
     * loading.
     */
    protected void getList() {
        getList(TrStatic.getParams("/getProvinceList"));
    }

    protected void getList(RequestParams params) {
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Each success replaces the whole list, so a later answer overwrites an earlier
                // one.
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
}
