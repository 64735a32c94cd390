/*
 * Robolectric tests of the app's screen-level jobs: album playback and highlighting, back
 * handling, opening a push payload, the privacy and network dialogs, usage statistics, and the
 * Method hooks with their services. They use the app, backend tables and waitUntil polling from
 * the base test case. They advance the main looper by hand so posted work and dialogs appear, and
 * read started or stopped services and activities from Robolectric shadows.
 */
package com.obrania.anmencun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.model.XimaMp3;
import com.google.gson.Gson;
import com.obrania.anmencun.httpServer.HttpService;
import com.obrania.anmencun.service.DownloadAriaService;
import com.obrania.anmencun.service.MusicService;
import com.obrania.anmencun.service.PreLoadX5Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class AppJobsTest extends AppTestCase {
    private static final String TRACK = "https://audio.example.org/muguiying.mp3";

    private static void canPlay() {
        // Registers the track with the shadow media player as a 60-second source that prepares
        // with no delay, so playing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static AlertDialog dialog() {
        // Idling the main looper first lets a dialog posted by the activity appear before the
        // latest one is read.
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String services() {
        StringBuilder names = new StringBuilder();
        // Drains the queue of started services, so a second call sees only services started in
        // between.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.append(i.getComponent().getShortClassName()).append(' ');
        return names.toString();
    }

    private int tongji() {
        synchronized (backend) {
            return backend.table("tongji").size();
        }
    }

    @Test
    public void albumTracksPlayAndTheResumedScreenMarksThePlayingOne() throws InterruptedException {
        canPlay();
        Mp3XImaDetailActivity a = Robolectric.buildActivity(Mp3XImaDetailActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.musiclist_recyclerview);
        // Waits until both tracks of the album are bound before tapping the second row.
        waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertEquals(1, a.musicService.getIndex());
        assertTrue(a.musicService.isPlaying());

        // A second screen is built while the first is still playing, and pausing then resuming it
        // must highlight the playing row.
        ActivityController<Mp3XImaDetailActivity> again = Robolectric.buildActivity(Mp3XImaDetailActivity.class).setup();
        RecyclerView list2 = again.get().findViewById(R.id.musiclist_recyclerview);
        waitUntil(() -> list2.getChildCount() == 2);
        again.pause().resume();
        // The playing row gets a ColorDrawable with a non-zero colour, and the other row gets
        // colour 0.
        waitUntil(() -> list2.getChildAt(1).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) list2.getChildAt(1).getBackground()).getColor() != 0);
        assertEquals(0, ((ColorDrawable) list2.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void backAsksWhileMusicPlaysElseLeavesByInstallType() throws InterruptedException {
        // installType 1 selects leaving by killing the process; the finally block resets it so
        // later tests see 0.
        MyApplication.installType = 1;
        try {
            HomeActivity quiet = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Counts the tongji rows already present, so the one sent on leaving can be detected.
            int sent = tongji();
            quiet.onBackPressed();
            assertTrue(quiet.isFinishing());
            // The kill is checked only after 200 ms of main-looper time, because it runs after a
            // delay.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            waitUntil(() -> tongji() == sent + 1);
        } finally {
            MyApplication.installType = 0;
        }
        canPlay();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.musicService.play(Arrays.asList(new Gson().fromJson("{\"playUrl\":\"" + TRACK + "\"}", XimaMp3.class)), 0);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Activities started during setup and playback were drained above, so the next read is the
        // one back triggers.
        home.onBackPressed();
        // While music plays, back asks first; the positive button sends the app home and keeps the
        // activity open.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The negative button stops MusicService and finishes the activity.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushPayloadOpensItsScreenAfterTheDelay() {
        // The payload names the activity and a bundle; its page_int value arrives as the int extra
        // page.
        Intent push = new Intent(app, HomeActivity.class).putExtra("cn.upush.android.EXTRA",
                "{\"activity\":\"com.obrania.anmencun.SameCunNameActivity\",\"bundle\":{\"name\":\"李家庄\",\"page_int\":\"2\"}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The screen opens after a delay, so 500 ms of main-looper time is idled; the loop above
        // cleared starts made at launch.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SameCunNameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("李家庄", opened.getStringExtra("name"));
        assertEquals(2, opened.getIntExtra("page", 0));
        assertEquals("李家庄", Robolectric.buildActivity(SameCunNameActivity.class, opened).setup().get().name);
    }

    @Test
    public void privacyIsAskedUntilAgreedAndRefusingCloses() {
        // An empty friendsMessage means privacy has not been agreed, so each start asks.
        BaseApplication.cacheController.setCache("friendsMessage", "");
        HomeActivity refused = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());

        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog asked = dialog();
        click(asked, AlertDialog.BUTTON_POSITIVE);
        // Agreeing stores "1", and the next start shows no new dialog, so the latest dialog is
        // still the old one.
        assertEquals("1", BaseApplication.cacheController.getCache("friendsMessage"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(asked, dialog());
    }

    @Test
    public void offlineStartShowsTheNetworkDialog() {
        // With no active network, starting the screen shows the network-settings dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("网络设置提示", shadowOf(dialog()).getTitle());
    }

    @Test
    public void statisticsSendTheUnendedSessionAtStartAndTheNewOneOnLeaving() throws InterruptedException {
        // A stored tongjiStart marks an unended session. The start sends it, with end recorded as
        // 1000 here, and stores a new start value.
        BaseApplication.cacheController.setCache("tongjiStart", "1000");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> tongji() == 1);
        assertEquals("1000", backend.table("tongji").get(0).getAsJsonObject().get("end").getAsString());
        String started = BaseApplication.cacheController.getCache("tongjiStart");
        assertNotEquals("1000", started);
        // Tearing the screen down sends a second row whose start is the value stored at launch.
        home.pause().stop().destroy();
        waitUntil(() -> tongji() == 2);
        assertEquals(started, backend.table("tongji").get(1).getAsJsonObject().get("start").getAsString());
    }

    @Test
    public void methodCallsAndServices() throws Exception {
        Method method = (Method) BaseApplication.baseMethod;
        assertEquals(MusicService.class.getName(), method.getMusicServiceIntent(app).getComponent().getClassName());
        assertEquals(DownloadAriaService.class.getName(), method.getDownAriaServiceIntent(app).getComponent().getClassName());
        // getServiceInfo throws for an undeclared service, so this checks that all four services
        // are declared.
        for (Class<?> service : new Class<?>[] {MusicService.class, DownloadAriaService.class, PreLoadX5Service.class, HttpService.class}) {
            app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0);
        }
        // The application itself starts PreLoadX5Service, before any activity.
        assertTrue(services().contains(".service.PreLoadX5Service"));

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(services().contains(".httpServer.HttpService"));
        // isHomeActivityRunning is true from the home screen's creation until its destroy.
        assertTrue(method.isHomeActivityRunning());
        home.destroy();
        assertFalse(method.isHomeActivityRunning());

        CountDownLatch called = new CountDownLatch(1);
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                called.countDown();
            }
        });
        // After SMSDestroy, a code request must not reach a registered handler within 300 ms.
        method.SMSDestroy();
        SMSSDK.getVerificationCode("86", "13800000009");
        assertFalse(called.await(300, TimeUnit.MILLISECONDS));
    }
}
