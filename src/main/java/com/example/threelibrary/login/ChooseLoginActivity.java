/*
 * Both buttons need a phone number. One asks BaseApplication.baseMethod to send a code, and the
 * other submits the code with TYPE. The answer arrives through EventBus at doEvent, which then
 * calls /login with the event's data as the phone. On a type 2 result the user is saved, RESULT_OK
 * is set and the screen closes. onDestroy releases baseMethod's SMS state before the base
 * teardown.
 */
package com.example.threelibrary.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** Sign-in by SMS code: a checked code comes back as an EventUtil of TYPE, then /login stores "userinfo". */
public class ChooseLoginActivity extends DActivity implements View.OnClickListener {
    /**
     * The typeCode that links submitCode's answer to this screen. Every other EventUtil is ignored
     * in doEvent.
     */
    public static final int TYPE = 10030;
    private EditText phone;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);
        Minit(this);
        // Set in onCreate so that onStart, which follows, registers this activity for the answer.
        hasEvenBus = true;
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before telling the buttons apart, so neither a code request nor a submit goes
        // out without a number.
        String phoneNumber = phone.getText().toString().trim();
        if (phoneNumber.isEmpty()) {
            TrStatic.toasty("请输入手机号");
            return;
        }
        // Only get_code and login have this listener, so any other id is treated as the login
        // button.
        if (v.getId() == R.id.get_code) {
            // "86" is sent as the country code for both the code request and the submit.
            BaseApplication.baseMethod.sendCode("86", phoneNumber);
        } else {
            BaseApplication.baseMethod.submitCode("86", phoneNumber, code.getText().toString().trim(), TYPE);
        }
    }

    @Override
    public void doEvent(EventUtil event) {
        super.doEvent(event);
        if (event.getTypeCode() != TYPE) {
            return;
        }
        RequestParams params = TrStatic.getParams("/login");
        // String concatenation turns whatever object the event carries into its text form.
        params.addQueryStringParameter("phone", "" + event.getData());
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                if (type != 2) {
                    return;
                }
                UserInfo user = ResultUtil.getData(result, UserInfo.class).getData();
                // Stored under "userinfo", the same key InfoActivity reads to prefill its fields.
                SharedPreferenceUtil.putBean(ChooseLoginActivity.this, "userinfo", user);
                // RESULT_OK tells a caller that started this screen for a result that sign-in
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.toasty("登录失败");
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
    protected void onDestroy() {
        // Requires BaseApplication.baseMethod to be set, like the button handlers do.
        BaseApplication.baseMethod.SMSDestroy();
        super.onDestroy();
    }
}
