/*
 * Bound service that plays one track of a list with a single reused MediaPlayer. Clients get it
 * through MyBinder.getService and call play with a list and an index; the player starts itself
 * once async preparation ends. playing is set before preparation and cleared on completion, on a
 * data-source error and on destroy.
 */
package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.example.threelibrary.model.XimaMp3;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

/** Plays a track of a list with MediaPlayer. */
public class BaseMusicService extends Service {
    private final MyBinder binder = new MyBinder();
    private MediaPlayer player;
    private List<XimaMp3> list;
    private int index;
    private boolean playing;

    public class MyBinder extends Binder {
        public BaseMusicService getService() {
            return BaseMusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void play(List<XimaMp3> list, int index) {
        this.list = list;
        this.index = index;
        // The player and its two listeners are created on the first play and reused afterwards.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> playing = false);
        }
        // reset stops any current track and returns the player to the idle state that
        // setDataSource requires.
        player.reset();
        playing = true;
        try {
            player.setDataSource(list.get(index).getPlayUrl());
            player.prepareAsync();
        } catch (IOException e) {
            playing = false;
            Logger.e(e, "play");
        }
    }

    public int getIndex() {
        return index;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onDestroy() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
