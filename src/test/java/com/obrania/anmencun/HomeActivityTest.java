/*
 * Checks that the application under test is MyApplication and that HomeActivity opens with four
 * tabs, 逛逛 selected.
 */
package com.obrania.anmencun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void startsWithFourTabsAndGuangguangSelected() {
        assertTrue(app instanceof MyApplication);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FixedIndicatorView indicator = home.findViewById(R.id.tabmain_indicator);
        StringBuilder tabs = new StringBuilder();
        String selected = null;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            TextView tab = (TextView) indicator.getChildAt(i);
            // Only children with a top compound drawable count as tabs; any other indicator
            // children are skipped.
            if (tab.getCompoundDrawables()[1] != null) {
                tabs.append(tab.getText()).append(' ');
                if (tab.isSelected()) selected = tab.getText().toString();
            }
        }
        // The trailing space comes from appending one after every tab.
        assertEquals("俺们村 逛逛 消息 我 ", tabs.toString());
        assertEquals("逛逛", selected);
    }
}
