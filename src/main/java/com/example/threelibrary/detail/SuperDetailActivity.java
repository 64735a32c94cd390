/*
 * Runs the usual DActivity setup, requests one square and fills the nickname and summary text
 * views from the SquareBean it parses. A failure shows a toast and leaves the views as inflated.
 */
package com.example.threelibrary.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** One square's detail from /squareDetail by the "mId" and "id" extras: its author and text. */
public class SuperDetailActivity extends DActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_detail);
        Minit(this);
        RequestParams params = TrStatic.getParams("/squareDetail");
        params.addQueryStringParameter("mId", paramBundle.getString("mId"));
        // "id" is read as an int, so a missing extra gives 0 and is sent as "0".
        params.addQueryStringParameter("id", "" + paramBundle.getInt("id"));
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Here the result is parsed whatever its type, unlike the publish, login and save
                // screens.
                SquareBean square = ResultUtil.getData(result, SquareBean.class).getData();
                ((TextView) findViewById(R.id.nickname)).setText(square.getNickname());
                ((TextView) findViewById(R.id.summary)).setText(square.getSummary());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After an error, the layout's default texts remain.
                TrStatic.toasty("加载失败");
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
