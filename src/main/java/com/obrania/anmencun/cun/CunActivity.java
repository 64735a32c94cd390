package com.obrania.anmencun.cun;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Last step of joining a village: lists the villages of the township given as "id" (XiangActivity)
 * or "mId" (TownActivity); a tap joins that village, tells the other screens (10009) and closes.
 */
public class CunActivity extends ProvinceActivity {

    @Override
    protected String getChooseText() {
        return "请选择要加入的村庄";
    }

    @Override
    protected void getList() {
        String key = paramBundle.containsKey("mId") ? "mId" : "id";
        RequestParams params = TrStatic.getParams("/getCunList");
        params.addQueryStringParameter(key, paramBundle.getString(key));
        getList(params);
    }

    @Override
    protected void onChoose(SuperBean model) {
        joinCun(model.getmId());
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
