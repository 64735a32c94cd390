/*
 * Inflates a full-width popup with two tappable rows and shows it at the bottom. The window
 * handles both taps itself: it passes the tapped row's view id to the callback given to init, then
 * dismisses. It is focusable and closes on outside touches.
 */
package com.example.threelibrary.weibopop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.threelibrary.R;

/** A bottom menu to publish a post or a food; a tap reports the row's id and closes it. */
public class MoreWindow extends PopupWindow implements View.OnClickListener {
    private PublishCallback callback;

    public interface PublishCallback {
        void publishMenuClick(int viewId);
    }

    public MoreWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.more_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.publish_circle_btn_lay).setOnClickListener(this);
        getContentView().findViewById(R.id.publish_food_btn_lay).setOnClickListener(this);
    }

    /**
     * A callback is optional: without one, taps still dismiss the window but report nothing.
     */
    public void init(PublishCallback callback) {
        this.callback = callback;
    }

    public void showMoreWindow(View anchor, int offset) {
        // Pinned to the bottom of the anchor's window with no offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.publishMenuClick(v.getId());
        }
        dismiss();
    }
}
