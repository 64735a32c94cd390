/*
 * Walks the village chooser screens against the backend. Picking a village must update the home
 * tab's title and finish the whole chain of screens, and a tap while signed out must go to
 * ChooseLoginActivity. It also checks that search screens open and list results. Robolectric does
 * not start activities by itself, so each screen is built by hand from the Intent the previous one
 * recorded. tap finds a view by its text, clicks its nearest ancestor with a listener, and returns
 * the next started Intent; onEvent keeps EventBus posts while the test is registered.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.CunBean;
import com.example.threelibrary.search.SearchParentActivity;
import com.example.threelibrary.util.EventUtil;
import com.obrania.anmencun.cun.CunActivity;
import com.obrania.anmencun.cun.ProvinceActivity;
import com.obrania.anmencun.cun.TownActivity;
import com.obrania.anmencun.cun.XianActivity;
import com.obrania.anmencun.cun.XiangActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Joining a village from the home tab through the chooser screens, and search. */
public class JoinVillageTest extends AppTestCase {
    /**
     * The last EventUtil received while registered; null until a post arrives.
     */
    private EventUtil event;

    @Subscribe
    public void onEvent(EventUtil event) {
        this.event = event;
    }

    @Test
    public void joinsAVillageFromTheHomeTab() throws Exception {
        View tab = HomeTabTest.homeTab();
        tab.findViewById(R.id.add_cun).performClick();
        // Not yet signed in, so add_cun leads to login.
        assertEquals(ChooseLoginActivity.class.getName(), next().getComponent().getClassName());

        signIn("u2");
        tab.findViewById(R.id.submit_button).performClick();
        // Once signed in, submit_button opens ProvinceActivity, and each pick opens the next level
        // with the picked name as its title.
        Activity province = start(ProvinceActivity.class, next());
        Activity xian = start(XianActivity.class, tap(province, "河北省"));
        assertEquals("河北省", xian.getTitle().toString());
        Activity xiang = start(XiangActivity.class, tap(xian, "正定县"));
        Activity cun = start(CunActivity.class, tap(xiang, "城关镇"));
        assertEquals("城关镇", cun.getTitle().toString());
        TextView title = tab.findViewById(R.id.title);
        assertEquals("俺们村", title.getText().toString());
        // Choosing 王家村 must set the tab title and finish all four chooser screens at once.
        tap(cun, "王家村");
        waitUntil(() -> title.getText().toString().equals("俺们村·王家村"));
        assertTrue(cun.isFinishing() && xiang.isFinishing() && xian.isFinishing() && province.isFinishing());
        assertEquals(View.GONE, tab.findViewById(R.id.add_cun).getVisibility());
    }

    @Test
    public void townListsTownshipsAndOpensTheirVillages() throws Exception {
        signIn("u2");
        // TownActivity gets the county id and title directly, skipping the earlier screens.
        Intent intent = new Intent(app, TownActivity.class).putExtra("mId", "x1").putExtra("titleBar", "正定县");
        Activity town = start(TownActivity.class, intent);
        Intent villages = tap(town, "城关镇");
        assertEquals("t1", villages.getStringExtra("mId"));
        Activity cun = start(CunActivity.class, villages);
        tap(cun, "李家庄");
        // Picking a village here finishes both screens.
        waitUntil(() -> cun.isFinishing() && town.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Type code 10014 posted while HomeActivity is alive starts ProvinceActivity.
        EventBus.getDefault().post(new EventUtil().setTypeCode(10014));
        assertEquals(ProvinceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentVillageIsPostedAndSearchFieldOpensSearch() throws Exception {
        signIn("u2");
        Activity xian = start(XianActivity.class, new Intent(app, XianActivity.class).putExtra("id", "p1"));
        ((com.example.threelibrary.view.title.CommonTitleBar) xian.findViewById(R.id.commonTitleBar)).etSearchHint.performClick();
        assertEquals(SearchParentActivity.class.getName(), next().getComponent().getClassName());

        // Registered only around the pull and tap, so the event read afterwards is the one the tap
        // posted.
        EventBus.getDefault().register(this);
        ((RefreshLayout) xian.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Looper time lets the pull animation start its load before the list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping 王家村 posts type code 10008 carrying the CunBean with id c1.
        tap(xian.findViewById(R.id.joinRecyclerView), "王家村");
        EventBus.getDefault().unregister(this);
        assertEquals(10008, event.getTypeCode());
        assertEquals("c1", ((CunBean) event.getData()).getId());
    }

    @Test
    public void searchListsResultsAndAsksForAKey() throws Exception {
        signIn("u1");
        HomeTabTest.homeTab().findViewById(R.id.write).performClick();
        Activity search = start(SearchCategoryActivity.class, next());
        search.findViewById(R.id.search).performClick();
        waitUntil(() -> "请输入关键词".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.key)).setText("村里");
        search.findViewById(R.id.search).performClick();
        // With key 村里 the result 村里相册 opens key 2027, and the list shows two results.
        Intent opened = tap(search, "村里相册");
        assertEquals(2027, opened.getIntExtra("Frame_Key", 0));
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.recyclerView)).getChildCount());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent tap(Activity activity, String text) throws Exception {
        return tap(activity.getWindow().getDecorView(), text);
    }

    /** Waits for a view showing text under root and taps the first of it or its parents that takes taps. */
    private Intent tap(View root, String text) throws Exception {
        waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // null when the tap started no activity.
        return next();
    }

    private static View find(View view, String text) {
        // Depth-first and in child order, so the first match in layout order wins; the whole text
        // must match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
