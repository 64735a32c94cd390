/*
 * Requests /getSannongList and, on each success callback, clears the wrap and inflates one card
 * per item. Each card gets the item's title and cover image and is wired through TrStatic.MixFun.
 * Errors, cancellation and finish are ignored, so a failed load leaves the wrap as it was.
 */
package com.obrania.anmencun.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.anmencun.R;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;

/**
 * Fills the sannong tab's wrap with a card per item of /getSannongList; a tap opens what the item names.
 */
public class SannongPresent {
    private Context context;
    private ViewGroup wrap;

    public SannongPresent(Context context, View wrap) {
        this.context = context;
        // The wrap must be a ViewGroup; otherwise this cast fails at construction.
        this.wrap = (ViewGroup) wrap;
    }

    /**
     * Nothing loads until this is called.
     */
    public void init() {
        TrStatic.getWebData(TrStatic.getParams("/getSannongList"), new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // The cached answer and the network answer both arrive, so each redraws the cards.
                wrap.removeAllViews();
                for (LunBoItemBean item : ResultUtil.getDataList(result, LunBoItemBean.class).getDataList()) {
                    // Inflated with the wrap as parent so it gets the right layout params, but not
                    // attached, so the addView below attaches it exactly once.
                    View view = LayoutInflater.from(context).inflate(R.layout.category_remen, wrap, false);
                    ((TextView) view.findViewById(R.id.remen_title)).setText(item.getTitle());
                    TrStatic.setNormalImg(view.findViewById(R.id.category_img), item.getCoverImg());
                    TrStatic.MixFun(new SmartViewHolder(view), item);
                    wrap.addView(view);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
