package com.obrania.anmencun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.SharedPreferenceUtil;
import com.example.threelibrary.util.TrStatic;
import com.obrania.anmencun.service.DownloadAriaService;
import com.obrania.anmencun.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend replacement on loopback, points the app at it and gives the app its services' binders. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** An address where nothing answers. */
    protected static final String NOWHERE = "http://127.0.0.1:1";

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Backend.DATA);
        TrStatic.API = TrStatic.API_URL = backend.start(0);
        app = RuntimeEnvironment.getApplication();
        bind(MusicService.class);
        bind(DownloadAriaService.class);
        bind(BaseDownloadAriaService.class);
        BaseApplication.cacheController.setCache("friendsMessage", "1");
    }

    @After
    public void stopBackend() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        backend.stop();
    }

    private void bind(Class<? extends Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), Robolectric.setupService(service).onBind(null));
    }

    protected void signIn(String uuid) {
        UserInfo user = new UserInfo();
        user.setUuid(uuid);
        SharedPreferenceUtil.putBean(app, "userinfo", user);
    }

    /** The view of row i of a list, bound as the list would bind it. */
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Lets the pull animation of the refresh layout and the answers it asks for run. */
    protected static void pulled(boolean started) throws InterruptedException {
        assertTrue(started);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
