// Replacement for the shizhefei ViewPagerIndicator library (not served): a row of tabs, one selected.
package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

public interface Indicator {
    void setTabs(List<View> tabs);

    void setCurrentItem(int position);

    void setOnItemSelectListener(OnItemSelectListener listener);

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }
}
