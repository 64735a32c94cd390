/*
 * Walks the publishing paths from HomeActivity in one test. The centre "+" tab starts
 * PublichCunCircleActivity for the signed-in user's village "c1". The test builds that activity
 * from the captured intent, checks the empty-content toast, publishes, and reads the village's
 * square list straight from the backend over HTTP. It then opens the main tab's popup and checks
 * that its circle button starts PublichCircleActivity. Robolectric only records started
 * activities, so each next screen is built by hand from getNextStartedActivity.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.circle.PublichCircleActivity;
import com.example.threelibrary.util.TrStatic;
import com.obrania.anmencun.tabmain.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PublishTest extends AppTestCase {

    @Test
    public void centreButtonPublishesIntoTheVillageAndFoodButtonOpensPublishing() throws Exception {
        signIn("u1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The "+" tab's intent carries fromCunMId only once the app knows the user is in a
        // village, so the test waits for ifInCun before clicking.
        waitUntil(() -> TrStatic.ifInCun(false));
        ViewGroup tabs = home.findViewById(R.id.tabmain_indicator);
        // Tabs are matched by their text, so the test does not depend on the "+" tab's position in
        // the indicator.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("+".equals("" + ((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("c1", intent.getStringExtra("fromCunMId"));
        PublichCunCircleActivity publish = Robolectric.buildActivity(PublichCunCircleActivity.class, intent).setup().get();
        assertEquals("王家村", "" + ((TextView) publish.findViewById(R.id.title)).getText());
        publish.findViewById(R.id.publish).performClick();
        // Publishing with empty content only shows this toast; the activity stays open for the
        // second attempt.
        waitUntil(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) publish.findViewById(R.id.content)).setText("村口新开了小卖部");
        publish.findViewById(R.id.publish).performClick();
        waitUntil(publish::isFinishing);
        // The Backend stores fromCunMId as the square's cunMId and puts the new square first, so a
        // /squareList filtered by queryCunMId=c1 contains the published text.
        URL village = new URL(TrStatic.API + "/squareList?queryCunMId=c1");
        assertTrue(new String(village.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("村口新开了小卖部"));

        tabs.getChildAt(0).performClick(); // 俺们村
        MainFragment main = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) main = (MainFragment) f;
        View mainView = main.getView();
        waitUntil(() -> mainView.findViewById(R.id.add_cun) != null);
        // showMoreWindow is called directly with the indicator as anchor; the popup is then found
        // through the application's shadow, not through the fragment.
        main.showMoreWindow(tabs);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.publish_circle_btn_lay).performClick();
        assertEquals(PublichCircleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
