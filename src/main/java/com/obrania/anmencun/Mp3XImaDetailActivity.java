/*
 * Shows an album's track list under a toolbar titled from the incoming "title" value, with a back
 * arrow that finishes the screen. A MusicPresent built in onCreate takes over the list through
 * initCommitView. dobusiness forwards each position to its changeItem, and onResume syncs the
 * presenter with the music service's current index.
 */
package com.obrania.anmencun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrania.anmencun.util.Static;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.model.CommenCallBackBean;
import com.example.threelibrary.model.XimaMp3;
import com.example.threelibrary.present.MusicPresent;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class Mp3XImaDetailActivity extends MActivity {

    private LinearLayoutManager linearLayoutManager;
    private BaseRecyclerAdapter<XimaMp3> mAdapter;
    public MusicPresent musicPresent;
    public WrapRecyclerView recyclerView;
    public boolean status;
    public TextView title;
    private String xima_name;
    List<XimaMp3> collection = new ArrayList<XimaMp3>();
    private boolean loadState = true;
    private String albumId = "wuqu";
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_mp3_xima);
        Minit(this, true);
        // paramBundle is read after Minit; with no bundle or no "title", the toolbar keeps its
        // default title.
        if (paramBundle != null) {
            this.xima_name = paramBundle.getString("title");
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (xima_name != null) {
            mToolbar.setTitle(xima_name);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Takes the musicService reference as it stands when onCreate runs, plus this screen's
        // albumId and Static.BASE_MP3URL; the callback override is empty, so presenter callbacks
        // do nothing here.
        musicPresent = new MusicPresent(musicService, thisActivity, albumId, 1201, "", Static.BASE_MP3URL) {
            @Override
            protected void callback(CommenCallBackBean commenCallBackBean) {
            }
        };
        musicPresent.initCommitView();
    }

    @Override
    public void dobusiness(Context mContext, int position) {
        musicPresent.changeItem(position);
    }

    @Override
    protected void onResume() {
        // Syncs only when the service is bound, and it runs before super.onResume; any exception
        // from the service or presenter is swallowed so resuming goes on.
        try {
            if (musicService != null) {
                musicPresent.changeItem(musicService.getIndex());
            }
        } catch (Exception e) {
            // 服务未就绪时忽略
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger.d("子类销毁");
        super.onDestroy();
    }
}
