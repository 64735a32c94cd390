/*
 * Drives the 俺们村 tab against the backend. A signed-in user with a village sees its title,
 * categories, banners and squares; a user without one sees the add_cun prompt. Recommended squares
 * page on pull-up. homeTab and rows are static so JoinVillageTest reuses them, and get turns each
 * onSuccess of getWebData into a "type:rows" entry until onFinished.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
import com.obrania.anmencun.tabmain.MainFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.Callback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab (MainFragment in HomeActivity) against the backend, and getWebData's cache-then-network rule. */
public class HomeTabTest extends AppTestCase {

    /** Starts HomeActivity, taps the 俺们村 tab and returns MainFragment's view. */
    static View homeTab() {
        // setup() leaves HomeActivity resumed; clicking indicator child 0 selects the first tab,
        // whose fragment is MainFragment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FixedIndicatorView) home.findViewById(R.id.tabmain_indicator)).getChildAt(0).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return f.getView();
        }
        // null when no MainFragment is attached, so callers would then fail at their first
        // findViewById.
        return null;
    }

    static int rows(View tab, int id) {
        return ((RecyclerView) tab.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void villageTitleCategoriesBannersAndSquares() throws Exception {
        signIn("u1");
        View tab = homeTab();
        TextView title = tab.findViewById(R.id.title);
        ViewGroup pager = tab.findViewById(R.id.newfragment_main_pager);
        // All four conditions are waited for together because each is filled in at its own time.
        waitUntil(() -> title.getText().toString().equals("俺们村·王家村") && rows(tab, R.id.categoryRecyclerView) == 3
                && rows(tab, R.id.recyclerView) == 2 && pager.getChildCount() == 2);
        // u1 has a village, so the add-village button stays hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.add_cun).getVisibility());

        ((RecyclerView) tab.findViewById(R.id.categoryRecyclerView)).getChildAt(0).performClick();
        // Starts from inside the fragment are recorded on the application's shadow.
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(2004, category.getIntExtra("Frame_Key", 0));
        // The first category opens key 2004 scoped to village c1.
        assertEquals("c1", category.getStringExtra("queryCunMId"));

        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // Banner page 0 opens ForFrameActivity key 2026 titled 三农; page 1 hands the video URL to
        // ACTION_VIEW.
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(ForFrameActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(2026, other.getIntExtra("Frame_Key", 0));
        assertEquals("三农", other.getStringExtra("title"));
        ((ViewGroup) pager.getChildAt(1)).getChildAt(0).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.example.org/qiushou.mp4", video.getDataString());
    }

    @Test
    public void noVillageShowsAddCun() {
        signIn("u2");
        View tab = homeTab();
        // Nothing is waited for here; the looper is advanced three seconds so pending posted work
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.add_cun).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.categoryRecyclerView).getVisibility());
        assertEquals("俺们村", ((TextView) tab.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void recommendedSquaresLoadTheNextPage() throws Exception {
        // 25 recommended squares are added; the 27 rows expected after page 2 are these plus the
        // two squares the tab already shows in villageTitleCategoriesBannersAndSquares.
        for (int i = 0; i < 25; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("mId", "r" + i);
            row.addProperty("summary", "推荐" + i);
            row.addProperty("recommend", true);
            backend.table("squares").add(row);
        }
        View tab = homeTab();
        waitUntil(() -> rows(tab, R.id.recyclerView) == 20);
        ((RefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore starts an animation; a second of looper time lets it fire the page-2
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> rows(tab, R.id.recyclerView) == 27);
    }

    @Test
    public void cachedCopyComesFirstThenTheNetworkCopy() throws Exception {
        get("/getCategoryList"); // the first use of xutils' cache in a JVM can miss while it sets its store up
        // Nothing is cached yet, so only the network copy (type 2) with 2 rows arrives.
        assertEquals("[2:2]", get("/getProvinceList").toString());
        backend.table("provinces").remove(0);
        // After one province is removed, the cached 2-row copy comes first as type 1, then the
        // network's 1-row copy as type 2.
        assertEquals("[1:2, 2:1]", get("/getProvinceList").toString());
    }

    /** getWebData's answers as "type:rows". */
    private static List<String> get(String path) throws Exception {
        List<String> got = new ArrayList<>();
        // An array so the anonymous callback can set it; onFinished sets it after either success
        // or error.
        boolean[] done = {false};
        TrStatic.getWebData(TrStatic.getParams(path), new TrStatic.XCallBack() {
            public void onSuccess(String result, int type) {
                // One request can call onSuccess more than once, once per copy, so each call adds
                // its own entry.
                got.add(type + ":" + com.example.threelibrary.util.ResultUtil.getDataList(result, JsonObject.class).getDataList().size());
            }
            public void onError(Throwable ex, boolean isOnCallback) {
                got.add("error");
            }
            public void onCancelled(Callback.CancelledException cex) {
            }
            public void onFinished() {
                done[0] = true;
            }
        });
        // waitUntil keeps idling the main looper so posted callbacks can run.
        waitUntil(() -> done[0]);
        return got;
    }
}
