/*
 * Supplies the app's BaseMethod hooks: intents for the download and music services, unwrapping of
 * the music binder, whether HomeActivity exists, and SMS verification through SMSSDK. sendCode and
 * submitCode each register a handler before starting their request, so the handler is in place
 * when the answer comes. The handler filters by event type, reports the outcome by a toast or an
 * EventBus post, then clears every registered handler. SMSDestroy clears them if a screen leaves
 * before any answer arrives.
 */
package com.obrania.anmencun;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.obrania.anmencun.service.DownloadAriaService;
import com.obrania.anmencun.service.MusicService;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.TrStatic;
import com.jgl.baselibrary.BaseMethod;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class Method implements BaseMethod {
    @Override
    public void init(Context mContext) {

    }

    @Override
    public void eat() {
        Logger.d("大王叫我来巡山!");
    }

    @Override
    public Intent getDownAriaServiceIntent(Context mContext) {
        return new Intent(mContext, DownloadAriaService.class);
    }

    @Override
    public Intent getMusicServiceIntent(Context mContext) {
        return new Intent(mContext, MusicService.class);
    }

    @Override
    public Service getMusicService(IBinder musicService) {
        // The binder must be the BaseMusicService.MyBinder returned by the music service's onBind;
        // any other binder makes the cast throw ClassCastException.
        return ((BaseMusicService.MyBinder) musicService).getService();
    }

    @Override
    public void sendCode(String countryCode, String phoneNumber) {
        // The handler removes every registered handler after the answer to a code request, so each
        // request gets exactly one toast.
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // A pending submitCode's answer is left to its own handler.
                if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    return;
                }
                if (result == SMSSDK.RESULT_COMPLETE) {
//                        判断验证码是否发送成功
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.toasty("短信发送成功");
                        }
                    });
                } else {
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            TrStatic.toasty("获得验证码失败");
                        }
                    });
                }
                SMSSDK.unregisterAllEventHandler();
            }
        });
// 触发操作
        SMSSDK.getVerificationCode(countryCode, phoneNumber);
    }

    @Override
    public void SMSDestroy() {
        // Drops any handler still waiting, so no toast or event fires after the caller is gone.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public boolean isHomeActivityRunning() {
        // True from HomeActivity.onCreate until its onDestroy.
        return HomeActivity.running;
    }

    @Override
    public void submitCode(String countryCode, String phoneNumber, String verification, Integer type) {
        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // A code request's answer says nothing of the submitted code.
                if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    return;
                }
                if (result == SMSSDK.RESULT_COMPLETE) {
//                        判断验证码是否正确
                    EventBus.getDefault().post(new EventUtil().setTypeCode(type).setData(phoneNumber));
// 验证码正确后的想要进行的操作
                } else {
                    // A wrong code gives only a toast; no event is posted.
                    TrStatic.toasty("验证码不正确");
// 错误后的想要进行的操作
                }
                SMSSDK.unregisterAllEventHandler();
            }
        });
        SMSSDK.submitVerificationCode(countryCode, phoneNumber, verification);
    }
}
