/*
 * Opens ForFrameActivity with a Frame_Key and string extras, then checks which fragment it hosts,
 * which rows that fragment loads from the backend, how the title extras affect the toolbar, and
 * where taps lead. start builds the Intent and returns the controller so a test can recreate the
 * activity; open returns the activity itself. rows waits for a list to fill, then joins each row's
 * summary text. An unknown key must show a toast and add no fragment.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.detail.SuperDetailActivity;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.util.EventUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ForFrameActivityTest extends AppTestCase {

    private ActivityController<ForFrameActivity> start(int key, String... extras) {
        Bundle bundle = new Bundle();
        bundle.putInt("Frame_Key", key);
        // extras must have even length: each key is followed by its value.
        for (int i = 0; i < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        // setup() runs the activity through create, start and resume, so its fragment is attached
        // by the time the controller comes back.
        return Robolectric.buildActivity(ForFrameActivity.class,
                new Intent(app, ForFrameActivity.class).putExtras(bundle)).setup();
    }

    private ForFrameActivity open(int key, String... extras) {
        return start(key, extras).get();
    }

    /** The rows of the list the page shows, waited for, by their summaries. */
    private static String rows(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Returns as soon as any row is present, so the string holds what the adapter has at that
        // moment.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Each row is bound fresh through row() instead of being read from the screen, so rows
            // outside the visible area count too.
            text.append(((TextView) row.findViewById(R.id.summary)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void libraryListsShowTheirPathWithTheirArgumentsAndTheTitleRule() throws Exception {
        // 2010: the album is mId when given; a title without showFrameTitle shows the toolbar
        ForFrameActivity photos = open(2010, "mId", "a1", "title", "相册");
        // Frame_Key 2010 hosts PhotosListFragment, and album a1 yields one row.
        assertEquals(PhotosListFragment.class, photos.getSupportFragmentManager().getFragments().get(0).getClass());
        assertEquals("八十年代的打谷场;", rows(photos, R.id.recyclerView));
        Toolbar toolbar = photos.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("相册", toolbar.getTitle());
        // recreated, as on rotation, it still holds that one page
        assertEquals(1, start(2010, "mId", "a1").recreate().get().getSupportFragmentManager().getFragments().size());

        // With showFrameTitle set to 1 the toolbar is hidden even though a title is given; key
        // 2005 hosts QuanziFragment.
        ForFrameActivity quanzi = open(2005, "title", "圈子", "showFrameTitle", "1");
        assertEquals(QuanziFragment.class, quanzi.getSupportFragmentManager().getFragments().get(0).getClass());
        assertEquals("周末一起去赶集;", rows(quanzi, R.id.recyclerView));
        assertEquals(View.GONE, quanzi.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void villageFeedsListTheSquaresOfTheirVillage() throws Exception {
        // Key 2015 for village c1 lists two squares, and its banner pager gets two pages; key 2012
        // for c2 lists that village's single square.
        ForFrameActivity feed = open(2015, "queryCunMId", "c1");
        assertEquals("今天村口的桥修好了;周末一起去赶集;", rows(feed, R.id.recyclerView));
        ViewPager banner = feed.findViewById(R.id.newfragment_main_pager);
        waitUntil(() -> banner.getAdapter().getCount() == 2);
        assertEquals("谁家有多余的玉米种子？;", rows(open(2012, "queryCunMId", "c2"), R.id.recyclerView));
    }

    @Test
    public void sannongAddsACardPerItemAndATapOpensIt() throws Exception {
        // Key 2026 adds one card view per item straight into san_nong_wrap, which is why children
        // are counted here instead of adapter items.
        ForFrameActivity sannong = open(2026);
        ViewGroup wrap = sannong.findViewById(R.id.san_nong_wrap);
        waitUntil(() -> wrap.getChildCount() == 2);
        assertEquals("玉米收储新政", ((TextView) wrap.getChildAt(1).findViewById(R.id.remen_title)).getText());
        // The first card opens another ForFrameActivity with key 2020.
        wrap.getChildAt(0).performClick();
        Intent next = shadowOf(sannong).getNextStartedActivity();
        assertEquals(ForFrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2020, next.getIntExtra("Frame_Key", 0));

        // An EventUtil with type code 10001 posted on the default EventBus makes the page fill
        // joinRecyclerView; with two rows present, no_guanzhu stays hidden.
        EventBus.getDefault().post(new EventUtil().setTypeCode(10001));
        RecyclerView nearby = sannong.findViewById(R.id.joinRecyclerView);
        waitUntil(() -> nearby.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, sannong.findViewById(R.id.no_guanzhu).getVisibility());
    }

    @Test
    public void anUnknownKeyToastsAndShowsNoPage() {
        ForFrameActivity none = open(4242);
        // Idling lets posted work run before the toast and the fragment list are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("缺少页面，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(0, none.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aTappedSquareOpensItsDetail() throws Exception {
        // Key 2004 with queryUuid u2 lists that user's squares; the second row is the one tapped.
        ForFrameActivity square = open(2004, "queryUuid", "u2");
        RecyclerView list = square.findViewById(R.id.recyclerView);
        // Called only for its wait until the list has rows.
        rows(square, R.id.recyclerView);
        row(list, 1).performClick();
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(SuperDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity is started from the captured Intent and loads the square itself, so
        // its summary stays empty until the backend answers.
        SuperDetailActivity detail = Robolectric.buildActivity(SuperDetailActivity.class, next).setup().get();
        TextView summary = detail.findViewById(R.id.summary);
        waitUntil(() -> summary.getText().length() > 0);
        assertEquals("邻村的庙会很热闹", summary.getText());
        assertEquals("李小河", ((TextView) detail.findViewById(R.id.nickname)).getText());
    }
}
