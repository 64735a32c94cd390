package com.obrania.anmencun.cun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrania.anmencun.MActivity;
import com.obrania.anmencun.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CunBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.title.CommonTitleBar;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * First step of joining a village: lists the provinces; a tap opens XianActivity for that province.
 */
public class ProvinceActivity extends MActivity {
    private BaseRecyclerAdapter<CunBean> categoryAdapter;

    @Override
    public void doEvent(EventUtil event) {
        // 10009: a village was joined, so the chooser screens close.
        if (event.getTypeCode() == 10009) {
            finish();
        }
        super.doEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_province);
        hasEvenBus = true;
        Minit(this, false);
        findTextView(R.id.choose_text).setText("请选择要加入的省份");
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
        categoryRecyclerView.setAdapter(categoryAdapter = new BaseRecyclerAdapter<CunBean>(new ArrayList<CunBean>()) {
            @Override
            protected int getMyItemViewType(CunBean model) {
                return R.layout.item_category;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CunBean model, int position, int viewType) {
                holder.setNormalImg(R.id.title_img, model.getCoverImg(), thisActivity);
                holder.text(R.id.item_title, model.getName());
                holder.text(R.id.intro, model.getName());
                holder.viewGroup(R.id.guanzhu).setVisibility(View.GONE);
                holder.viewGroup(R.id.parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + model.getId());
                        bundle.putString("titleBar", "" + model.getName());
                        startActivity(new Intent(thisActivity, XianActivity.class).putExtras(bundle));
                    }
                });
            }
        });
        getProvinceList();
    }

    public void getProvinceList() {
        TrStatic.getWebData(TrStatic.getParams("/getProvinceList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                categoryAdapter.refresh(ResultUtil.getDataList(result, CunBean.class).getDataList());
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
