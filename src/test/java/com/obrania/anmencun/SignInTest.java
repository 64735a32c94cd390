/*
 * Signs in through ChooseLoginActivity against the SMSSDK stub, which keeps each texted code so
 * the test can read it back with SMSSDK.getCode. The first test checks the missing-phone toast, a
 * wrong code that leaves no user, and the right code that finishes the activity with u2 signed in.
 * The second sends a code request and a code check together and collects EventUtil posts while
 * they run. It asserts that the code request's success signs nobody in.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

public class SignInTest extends AppTestCase {

    @Test
    public void signsInWithTheTextedCodeOnly() throws Exception {
        // With nobody signed in, iflogin(true) returns false and starts the login screen; the next
        // line builds ChooseLoginActivity from that started intent.
        assertFalse(TrStatic.iflogin(true));
        ChooseLoginActivity login = Robolectric.buildActivity(ChooseLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.get_code).performClick();
        waitUntil(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.phone)).setText("13800000002");
        login.findViewById(R.id.get_code).performClick();
        waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code)).setText("x");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(TrStatic.getUserInfo());

        ((EditText) login.findViewById(R.id.code)).setText(SMSSDK.getCode("13800000002"));
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        // The Backend's /login finds the user by phone, and 13800000002 belongs to u2 in the data
        // file, so no new "u1000"-style user is made.
        assertEquals("u2", TrStatic.getUserInfo().getUuid());
        assertEquals("李小河", TrStatic.getUserInfo().getNickname());
    }

    /**
     * Data of every EventUtil delivered to this instance while it is registered on the default
     * EventBus.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventUtil event) {
        posted.add(event.getData());
    }

    @Test
    public void aCodeRequestAnsweredWhileACodeIsCheckedSignsNobodyIn() throws Exception {
        ChooseLoginActivity login = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.code)).setText("x");
        EventBus.getDefault().register(this);
        // SMSSDK.report copies its handlers under this same lock, so while it is held no report
        // from another thread can begin.
        synchronized (SMSSDK.class) { // both answers come after both requests
            login.findViewById(R.id.login).performClick();
            login.findViewById(R.id.get_code).performClick();
        }
        waitUntil(() -> ShadowToast.showedToast("短信发送成功") && ShadowToast.showedToast("验证码不正确"));
        EventBus.getDefault().unregister(this);
        // Passes only if no EventUtil posted during the race carries the phone number as its data.
        assertFalse(posted.contains("13800000003"));
    }
}
