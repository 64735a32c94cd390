/*
 * Prefills the nickname and sign from the stored "userinfo" bean. Save sends both trimmed fields.
 * On a type 2 result it replaces the stored bean with the server's user, posts an EventUtil with
 * msg "myinfoChange" and closes. Errors only show a toast.
 */
package com.example.threelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** Edits the signed-in user's nickname and sign with /updateUserinfo, then tells the space screen. */
public class InfoActivity extends DActivity {
    private EditText nickname;
    private EditText sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Minit(this);
        nickname = findViewById(R.id.nickname);
        sign = findViewById(R.id.sign);
        // Returns null when nothing is stored, and then both fields start empty.
        UserInfo user = SharedPreferenceUtil.getBean(this, "userinfo", UserInfo.class);
        if (user != null) {
            nickname.setText(user.getNickname());
            sign.setText(user.getSign());
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        RequestParams params = TrStatic.getParams("/updateUserinfo");
        // No field is checked, so a cleared field is sent as an empty string.
        params.addQueryStringParameter("nickname", nickname.getText().toString().trim());
        params.addQueryStringParameter("sign", sign.getText().toString().trim());
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                if (type != 2) {
                    return;
                }
                // The server's copy replaces the local one, so later screens read what was
                // actually saved.
                SharedPreferenceUtil.putBean(InfoActivity.this, "userinfo", ResultUtil.getData(result, UserInfo.class).getData());
                // The event carries only a msg, so receivers must match on "myinfoChange" rather
                // than on typeCode.
                EventBus.getDefault().post(new EventUtil().setMsg("myinfoChange"));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The edits stay in the fields, so the user can try save again.
                TrStatic.toasty("保存失败");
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
