/*
 * Draws one dot per adapter page in a centred horizontal row: white for the pager's current item,
 * gray for the others. setViewPager links the view to a pager, and a page selection or adapter
 * swap then triggers a redraw. watch keeps the single observer registered on the current adapter,
 * so a change in item count also redraws. onDraw reads the count and the current item fresh on
 * every pass.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A row of dots, one per page of a ViewPager, the current one in white. */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager != pager) {
            pager = viewPager;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }
            });
            pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> watch(newAdapter));
        }
        // Runs even when the same pager is set again, so an adapter set on it since the last call
        // is picked up.
        watch(pager.getAdapter());
    }

    private void watch(PagerAdapter newAdapter) {
        if (adapter != newAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // The radius is 4dp, or half the view's height if that is smaller. For example, density 2
        // and height 40 px give r = min(20, 8) = 8 px and 32 px between centres.
        float r = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = r * 4;
        // This is the left-most centre, which keeps the row centred. For example, width 200 with 3
        // dots and gap 32 gives x = (200 - 64) / 2 = 68.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
