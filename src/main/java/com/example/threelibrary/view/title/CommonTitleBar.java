/*
 * Builds a horizontal bar in code: a back text on the left and a single-line search field filling
 * the rest of the row. Back taps go to the one OnTitleBarListener with action 1 and a null extra.
 * Text and focus listeners attach straight to the search field.
 */
package com.example.threelibrary.view.title;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: a back button ("返回", action 1) and a search field. */
public class CommonTitleBar extends LinearLayout {
    /**
     * Public so callers can read or style the search field directly; it exists once either
     * constructor returns.
     */
    public EditText etSearchHint;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public interface OnTitleBarTextChangeListener extends TextWatcher {
    }

    public interface OnTitleBarFocusListener extends OnFocusChangeListener {
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(24, 16, 24, 16);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, 1, null);
            }
        });
        addView(back);
        etSearchHint = new EditText(context);
        etSearchHint.setSingleLine();
        // Width 0 with weight 1 gives the field all the width the back text leaves free.
        addView(etSearchHint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds another watcher, while setFocusListener replaces the previous focus listener.
     */
    public void setTextChangeListener(OnTitleBarTextChangeListener listener) {
        etSearchHint.addTextChangedListener(listener);
    }

    public void setFocusListener(OnTitleBarFocusListener listener) {
        etSearchHint.setOnFocusChangeListener(listener);
    }
}
