/*
 * Shows an album's tracks from the backend in a recycler view and plays the chosen one through the
 * activity's music service. initCommitView must run first: it builds the adapter that changeItem
 * later refreshes, and it requests /getXimaList with albumId and type. A row tap does not play
 * anything itself; it passes its position to the activity's dobusiness, so the host activity must
 * be a DActivity. changeItem marks a row and hands the service a copy of the list.
 */
package com.example.threelibrary.present;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.service.BaseMusicService;
import com.example.threelibrary.util.ResultUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** An album's track list in the activity's musiclist_recyclerview; a tapped track is marked and played. */
public abstract class MusicPresent {
    private final Activity activity;
    private final String albumId;
    private final int type;
    private final String baseUrl;
    private final List<XimaMp3> list = new ArrayList<>();
    private BaseRecyclerAdapter<XimaMp3> adapter;
    /**
     * Index of the highlighted row, or -1 while none is chosen; each bound row compares its
     * position with it.
     */
    private int selected = -1;

    /** The service is read from the activity when a track plays: it may not be bound yet here. */
    public MusicPresent(BaseMusicService musicService, Activity activity, String albumId, int type, String name, String baseUrl) {
        this.activity = activity;
        this.albumId = albumId;
        this.type = type;
        this.baseUrl = baseUrl;
    }

    /**
     * Runs after each successful answer has been put in the list. getWebData can answer from cache
     * and then from the network, so this may run twice for one request.
     */
    protected abstract void callback(CommenCallBackBean commenCallBackBean);

    public void initCommitView() {
        WrapRecyclerView recyclerView = activity.findViewById(R.id.musiclist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is stored here so that changeItem and the success handler can refresh it;
        // calling changeItem before initCommitView finds no adapter.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<XimaMp3>(list) {
            @Override
            protected int getMyItemViewType(XimaMp3 model) {
                return R.layout.item_music;
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, XimaMp3 model, final int position, int viewType) {
                holder.text(R.id.title, model.getTitle());
                // notifyDataSetChanged rebinds every row, so only the selected position keeps the
                // tint and recycled views lose an old highlight.
                holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#FFC8E6C9") : Color.TRANSPARENT);
                // The position is captured at bind time and goes to the activity instead of being
                // played here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DActivity) activity).dobusiness(activity, position);
                    }
                });
            }
        });
        // A baseUrl that starts with http is used as is; otherwise getParams puts TrStatic.API in
        // front. getParams also adds the uuid and a seven-day cache age.
        RequestParams params = TrStatic.getParams(baseUrl + "/getXimaList");
        params.addQueryStringParameter("albumId", albumId);
        params.addQueryStringParameter("type", "" + type);
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Clearing before addAll replaces the rows instead of appending them, so a cached
                // answer followed by the network answer does not duplicate tracks.
                list.clear();
                list.addAll(ResultUtil.getDataList(result, XimaMp3.class).getDataList());
                adapter.refresh(list);
                callback(new CommenCallBackBean());
            }

            // On failure the list keeps what it showed and callback is not called.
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

    /** Marks the row and has the activity's current music service play that track of the list. */
    public void changeItem(int position) {
        // Set before notifyDataSetChanged so the rebind paints the new row and clears the old one.
        selected = position;
        adapter.notifyDataSetChanged();
        BaseMusicService musicService = ((DActivity) activity).musicService;
        if (musicService != null) {
            // A copy is passed so a later reload of this list does not change the service's list.
            // If no service is bound yet, the row is marked but nothing plays.
            musicService.play(new ArrayList<>(list), position);
        }
    }
}
