// Replacement for the shizhefei ViewPagerIndicator library (not served): colours tab texts by selection.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Colours only TextView tabs; both colours stay 0 until setColor.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectedColor;
    private int normalColor;

    public OnTransitionTextListener setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        return this;
    }

    @Override
    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
