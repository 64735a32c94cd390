/*
 * Tests of a user's space page, shown both by HomeActivity's "我" tab (UserFragment) and by
 * ForFrameActivity opened through the space helper with Frame_Key 2011 and a queryUuid. The checks
 * poll with waitUntil on the text helpers, which return null rather than throwing while a view is
 * not there yet. They cover u1's nickname, signature, two-column category grid and square list,
 * where the avatar leads signed in and signed out, and an edit in InfoActivity showing back in the
 * space after a pause and resume.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.login.InfoActivity;
import com.obrania.anmencun.tabmain.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SpaceTest extends AppTestCase {

    /**
     * Returns the controller after setup so a test can drive later lifecycle steps; a null
     * queryUuid leaves the extra null.
     */
    static ActivityController<ForFrameActivity> space(String queryUuid) {
        Intent intent = new Intent().putExtra("Frame_Key", 2011).putExtra("queryUuid", queryUuid);
        return Robolectric.buildActivity(ForFrameActivity.class, intent).setup();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * A null view or a missing TextView gives null; otherwise the text is turned into a String, so
     * equals checks work on any CharSequence.
     */
    static String text(View view, int id) {
        TextView tv = view == null ? null : view.findViewById(id);
        return tv == null ? null : "" + tv.getText();
    }

    @Test
    public void meTabShowsTheSignedInUsersSpaceAndAvatarOpensInfo() throws Exception {
        signIn("u1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.tabmain_indicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("我".equals("" + ((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        // A one-element array lets the polling lambda hand the fragment out, since a lambda can
        // only capture effectively final locals.
        Fragment[] me = new Fragment[1];
        waitUntil(() -> {
            // Fragments are searched again on each poll, because UserFragment may not be in the
            // manager yet when the tab click returns.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof UserFragment) me[0] = f;
            return me[0] != null && "张大山".equals(text(me[0].getView(), R.id.nickname));
        });
        View v = me[0].getView();
        assertEquals("签名：守着老家的地", text(v, R.id.signature));
        RecyclerView categories = v.findViewById(R.id.categoryRecyclerView);
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        // The category grid lays out its 2 categories in 2 columns.
        assertEquals(2, ((StaggeredGridLayoutManager) categories.getLayoutManager()).getSpanCount());
        RecyclerView squares = v.findViewById(R.id.recyclerView);
        waitUntil(() -> squares.getAdapter().getItemCount() == 7); // u1's squares in data.json
        v.findViewById(R.id.avatar).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutAvatarOpensLoginAndNoQueryUuidShowsNoList() throws Exception {
        ForFrameActivity other = space("u2").get();
        waitUntil(() -> "李小河".equals(text(other, R.id.nickname)));
        other.findViewById(R.id.avatar).performClick();
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        // With no queryUuid the page shows the toast and never sets an adapter on its list.
        ForFrameActivity none = space(null).get();
        waitUntil(() -> "缺少queryUuid".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void infoEditsShowBackInTheSpace() throws Exception {
        signIn("u1");
        ActivityController<ForFrameActivity> controller = space("u1");
        ForFrameActivity space = controller.get();
        waitUntil(() -> "张大山".equals(text(space, R.id.nickname)));
        space.findViewById(R.id.avatar).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(space).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.nickname)).setText("张山");
        ((EditText) info.findViewById(R.id.sign)).setText("种好一亩地");
        info.findViewById(R.id.save).performClick();
        waitUntil(info::isFinishing);
        // The space shows the saved nickname only after this pause and resume, so the page reloads
        // on resume, not while InfoActivity saves.
        controller.pause().resume();
        waitUntil(() -> "张山".equals(text(space, R.id.nickname)));
        // The Backend's /updateUserinfo stores the new sign, and the page shows it with the "签名："
        // prefix.
        assertEquals("签名：种好一亩地", text(space, R.id.signature));
    }
}
