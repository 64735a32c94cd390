// Replacement for the shizhefei ViewPagerIndicator library (not served): tabs of equal width in a row, an optional view in the middle.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private final List<View> tabs = new ArrayList<>();
    private View centerView;
    private int current;
    private OnItemSelectListener itemSelectListener;
    private OnTransitionListener transitionListener;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterView(View view) {
        centerView = view;
        layoutTabs();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public void setTabs(List<View> newTabs) {
        tabs.clear();
        tabs.addAll(newTabs);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            tabs.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
            });
        }
        layoutTabs();
        setCurrentItem(current);
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                // The listener hears only whether each tab is selected, with no in-between share
                // during a swipe, unlike the library's transition listener, which also gets a
                // position and a percent.
                transitionListener.onTransition(tab, i == position);
            }
        }
    }

    private void layoutTabs() {
        removeAllViews();
        for (View tab : tabs) {
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (centerView != null) {
            addView(centerView, tabs.size() / 2);
        }
    }
}
