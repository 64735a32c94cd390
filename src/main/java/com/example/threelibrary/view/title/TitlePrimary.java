/*
 * A bare View with only the two standard constructors; it draws nothing and adds no behavior.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain title view. */
public class TitlePrimary extends View {
    public TitlePrimary(Context context) {
        super(context);
    }

    public TitlePrimary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
