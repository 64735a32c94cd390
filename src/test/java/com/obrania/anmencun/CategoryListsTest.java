/*
 * Drives CategoryListActivity and MySecontCategoryListActivity against the loopback backend. It
 * checks that their lists load 20 rows per page and add more on each pull-up, that a pull-down
 * refresh starts over, and that a failed page is asked for again. A tapped row must open
 * ForFrameActivity with a Frame_Key. Rows are added to the backend's tables before an activity is
 * built, so its first request already sees them, and every count goes through waitUntil because
 * answers arrive on other threads.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CategoryListsTest extends AppTestCase {

    /** Opens the category list, waits for page 1, pulls up for page 2 and waits for it. */
    private CategoryListActivity twoPages() throws Exception {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.musiclist_recyclerview);
        // Page 1 holds 20 rows; a second page exists only because the backend's rows plus those
        // added by twentyMoreCategories exceed 20.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        pulled(((SmartRefreshLayout) categories.findViewById(R.id.musiclist_refreshlayout)).autoLoadMore());
        // Waiting for at least 25 instead of exactly 25 means a page appended twice fails at the
        // exact check below, instead of hanging here until the timeout.
        waitUntil(() -> list.getAdapter().getItemCount() >= 25);
        // The pause and the extra idle let a late second copy of page 2 land before the count is
        // read, so a duplicate append is caught.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // 20 rows from page 1 plus 5 from page 2.
        assertEquals(25, list.getAdapter().getItemCount());
        return categories;
    }

    /**
     * Adds 20 titled rows to the backend's categories table so the list spans two pages.
     */
    private void twentyMoreCategories() {
        for (int i = 0; i < 20; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("title", "分类" + i);
            backend.table("categories").add(category);
        }
    }

    @Test
    public void categoriesPageAndOpenWhatTheyName() throws Exception {
        twentyMoreCategories();
        // The first run fills the cache for both pages, which the second run then depends on.
        twoPages();
        // the second time page 2's cached copy is there too, and must not be added twice
        CategoryListActivity categories = twoPages();
        View first = row(categories.findViewById(R.id.musiclist_recyclerview), 0);
        assertEquals("村广场", ((TextView) first.findViewById(R.id.item_title)).getText());
        first.performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(ForFrameActivity.class.getName(), next.getComponent().getClassName());
        // The first row, titled 村广场, opens ForFrameActivity with Frame_Key 2004.
        assertEquals(2004, next.getIntExtra("Frame_Key", 0));
    }

    @Test
    public void aRefreshEndsAndPagesAgainAfterTheEnd() throws Exception {
        twentyMoreCategories();
        CategoryListActivity categories = twoPages();
        RecyclerView list = categories.findViewById(R.id.musiclist_recyclerview);
        SmartRefreshLayout refresh = categories.findViewById(R.id.musiclist_refreshlayout);
        pulled(refresh.autoLoadMore()); // page 3 is empty
        // After the empty page, one more pull still runs, but the next autoLoadMore must be
        // refused.
        pulled(refresh.autoLoadMore());
        assertFalse(refresh.autoLoadMore());

        // A refresh must end in state None with the list back to 20 rows, and must allow paging
        // again: page 2 brings it to 25 and a later autoLoadMore is accepted.
        pulled(refresh.autoRefresh());
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(20, list.getAdapter().getItemCount());
        pulled(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void aJoinedPageThatFailedIsAskedAgainAndARefreshPagesAgain() throws Exception {
        // 20 joins for u1 fill page 1; the 21 rows expected after page 2 match the single join u1
        // already has in joinedCirclesListAndNoneToasts.
        for (int i = 0; i < 20; i++) {
            JsonObject join = new JsonObject();
            join.addProperty("uuid", "u1");
            join.addProperty("title", "圈子" + i);
            backend.table("joins").add(join);
        }
        signIn("u1");
        MySecontCategoryListActivity mine = Robolectric.buildActivity(MySecontCategoryListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.musiclist_recyclerview);
        SmartRefreshLayout refresh = mine.findViewById(R.id.musiclist_refreshlayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        String api = TrStatic.API;
        // With the API at NOWHERE the page-2 request fails; after restoring it, the next pull must
        // ask for page 2 again rather than skip ahead, giving 21 rows.
        TrStatic.API = NOWHERE;
        pulled(refresh.autoLoadMore());
        TrStatic.API = api;
        pulled(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 21);

        pulled(refresh.autoLoadMore()); // page 3 is empty
        // After the refresh the list is back to 20 rows, and the next pull must fetch page 2
        // again, not the page after the empty one.
        pulled(refresh.autoRefresh());
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        pulled(refresh.autoLoadMore()); // paging starts over
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void joinedCirclesListAndNoneToasts() throws Exception {
        signIn("u1");
        MySecontCategoryListActivity mine = Robolectric.buildActivity(MySecontCategoryListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.musiclist_recyclerview);
        // With no rows added, u1 has one joined circle, and tapping it opens Frame_Key 2005.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        assertEquals(2005, shadowOf(mine).getNextStartedActivity().getIntExtra("Frame_Key", 0));

        // u2 has no joins, so the list's empty answer is reported by the toast checked below.
        signIn("u2");
        Robolectric.buildActivity(MySecontCategoryListActivity.class).setup();
        waitUntil(() -> "暂时没有加入任何圈子吆".equals(ShadowToast.getTextOfLatestToast()));
    }
}
