/*
 * Robolectric tests of MyListActivity, the signed-in user's list of pieces, run against the
 * backend's "pieces" table. The tests seed or edit that table through backend.table, sign a user
 * in and build the activity. They then poll with waitUntil until the RecyclerView's adapter count
 * or a view's state reaches the expected value, rather than checking right after setup. They cover
 * paging, the empty-list message, a refresh whose requests go to NOWHERE, and deleting a draft
 * from both the list and the backend.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MyListActivityTest extends AppTestCase {

    @Test
    public void pagesTwentyAtATimeAndAShortPageEndsPaging() throws Exception {
        // Ids 3 to 23 add 21 pieces for u1, and u1 already has two (the draft test sees 2 before
        // adding any), so there are 23 in all. The Backend pages 20 at a time, giving a first page
        // of rows 0–19 and a second of rows 20–22, which is 3.
        for (int i = 3; i <= 23; i++) {
            JsonObject piece = new JsonObject();
            piece.addProperty("id", i);
            piece.addProperty("uuid", "u1");
            piece.addProperty("name", "作品" + i);
            piece.addProperty("status", 0);
            backend.table("pieces").add(piece);
        }
        signIn("u1");
        MyListActivity my = Robolectric.buildActivity(MyListActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = my.findViewById(R.id.refreshLayout);
        // 20 is one full page (Backend.PAGE_SIZE), so only the first page has arrived at this
        // point.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        pulled(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        pulled(refresh.autoLoadMore());
        // autoLoadMore returns false when the layout will not start another load, so no further
        // page can add rows beyond the 23.
        assertFalse(refresh.autoLoadMore());
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFirstPageSaysSoAndAFailedRefreshEnds() throws Exception {
        signIn("u2");
        MyListActivity my = Robolectric.buildActivity(MyListActivity.class).setup().get();
        TextView none = my.findViewById(R.id.no_content);
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // u2 has no pieces, so the first page is empty and the no_content view shows this text
        // instead of rows.
        assertEquals("未有作品", none.getText());

        // From here the refresh is sent to NOWHERE instead of the backend, and the test passes
        // only if the layout then leaves the Refreshing state instead of staying in it.
        TrStatic.API = NOWHERE;
        SmartRefreshLayout refresh = my.findViewById(R.id.refreshLayout);
        pulled(refresh.autoRefresh());
        waitUntil(() -> refresh.getState() != RefreshState.Refreshing);
    }

    @Test
    public void aDraftIsDeletedAfterConfirming() throws Exception {
        signIn("u1");
        MyListActivity my = Robolectric.buildActivity(MyListActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View published = row(list, 0), draft = row(list, 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder is bound first to the draft (position 1) and then to the published piece
        // (position 0). The draft's delete button must be hidden again on rebinding, or a recycled
        // row would offer to delete a published piece.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(recycled, 1);
        adapter.bindViewHolder(recycled, 0); // a draft's row shows a published piece
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.del).getVisibility());
        assertEquals(View.VISIBLE, published.findViewById(R.id.yifabu).getVisibility());
        assertEquals(View.GONE, published.findViewById(R.id.caogao).getVisibility());
        assertEquals(View.GONE, published.findViewById(R.id.del).getVisibility());
        assertEquals(View.VISIBLE, draft.findViewById(R.id.caogao).getVisibility());
        draft.findViewById(R.id.del).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Only the confirm button of the SweetAlertDialog sends the delete, so the count drops to
        // 1 after this click and not after the click on del.
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("秋收记", ((TextView) row(list, 0).findViewById(R.id.remen_title)).getText());
        // a refresh asks /myList again, which no longer has the draft
        backend.table("pieces").get(0).getAsJsonObject().addProperty("name", "秋收记（改）");
        pulled(((SmartRefreshLayout) my.findViewById(R.id.refreshLayout)).autoRefresh());
        waitUntil(() -> "秋收记（改）".equals(((TextView) row(list, 0).findViewById(R.id.remen_title)).getText().toString()));
        // Still 1 after the reload, so the draft is gone from the backend's table as well, not
        // only from the adapter.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
