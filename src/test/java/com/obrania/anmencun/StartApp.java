/*
 * Starts HomeActivity with no sign-in, lets three seconds of wall time pass inside waitUntil, then
 * walks the decor view tree depth first. It gathers the non-empty text of every visible TextView
 * into one printed block.
 */
package com.obrania.anmencun;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: HomeActivity under Robolectric against the backend replacement; prints the texts it shows. */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition only becomes true after 3000 ms, so waitUntil serves here as a fixed
        // three-second wait.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        StringBuilder texts = new StringBuilder();
        collect(home.getWindow().getDecorView(), texts);
        System.out.println("HomeActivity shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden tabs and
        // pages add no text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
