/*
 * Covers SameCunNameActivity and ClockCunActivity, which host a web page in UniWebViewFragment
 * beside an AMap map. Tests reach the page through the Bridge registered on the WebView as
 * "android", then read markers, camera updates, toasts and log lines back. start passes the page
 * and a name as extras, and bridge also asserts that this page was the last one loaded.
 */
package com.obrania.anmencun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.UniWebViewFragment;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MapScreensTest extends AppTestCase {
    /**
     * Passed as the url extra and expected back as the WebView's last loaded URL.
     */
    private static final String PAGE = "http://127.0.0.1/cun.html";

    private static <T extends DActivity> ActivityController<T> start(Class<T> cls, String name) {
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("name", name);
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
    }

    private static UniWebViewFragment.Bridge bridge(DActivity a) {
        // The fragment in fragment_container has a WebView as its root view.
        WebView web = (WebView) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        return (UniWebViewFragment.Bridge) shadowOf(web).getJavascriptInterface("android");
    }

    private static AMap map(DActivity a) {
        return ((MapView) a.findViewById(R.id.mmap)).getMap();
    }

    private static List<String> infoIds(AMap map) {
        List<String> ids = new ArrayList<>();
        // Each marker carries a Bundle whose info entry is the SuperBean it was drawn for.
        for (Marker m : map.getMarkers()) ids.add(((SuperBean) ((Bundle) m.getObject()).getSerializable("info")).getmId());
        return ids;
    }

    @Test
    public void sameNameVillagesGetMarkersAndEventMovesCamera() throws InterruptedException {
        SameCunNameActivity first = start(SameCunNameActivity.class, "王家村").get();
        AMap map = map(first);
        waitUntil(() -> !map.getMarkers().isEmpty());
        assertEquals("[c1, c3]", infoIds(map).toString());

        // Event 10027 with a position moves the camera to that latitude at zoom 8.
        bridge(first).sendEventToApp(10027, "{\"mId\":\"c3\",\"lat\":\"35.58\",\"lng\":\"116.99\"}");
        shadowOf(getMainLooper()).idle();
        assertEquals(35.58, map.getCameraUpdate().position.target.latitude, 1e-9);
        assertEquals(8f, map.getCameraUpdate().position.zoom, 0f);

        TextView links = first.findViewById(R.id.center_address);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        shadowOf(getMainLooper()).idle();
        assertEquals("callBackhttp://blog.example/demo-user", ShadowToast.getTextOfLatestToast());

        // a second screen draws the cached copy; the equal network copy leaves those markers
        AMap again = map(start(SameCunNameActivity.class, "王家村").get());
        // runOneTask rather than idle, so the loop stops as soon as the first copy has drawn
        // markers and before the network copy is handled.
        for (long end = System.currentTimeMillis() + 10000; again.getMarkers().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(getMainLooper()).runOneTask(); // one answer at a time: the cached copy comes first
        }
        Marker drawn = again.getMarkers().get(0);
        long later = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > later);
        // The same Marker object after 1.5 s shows that the network copy, equal to the cached one,
        // drew nothing new.
        assertSame(drawn, again.getMarkers().get(0));

        // With the API unreachable the loading dialog must still close.
        TrStatic.API = NOWHERE;
        SameCunNameActivity failed = start(SameCunNameActivity.class, "王家村").get();
        waitUntil(() -> !failed.loading.isShowing());
    }

    @Test
    public void locationListFromThePageIsDrawnAndEveryResumeLocates() throws InterruptedException {
        List<String> logs = new ArrayList<>();
        // Collects every Logger message so location successes can be counted.
        Logger.addLogAdapter(new LogAdapter() {
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            public void log(int priority, String tag, String message) {
                logs.add(message);
            }
        });
        ActivityController<ClockCunActivity> controller = start(ClockCunActivity.class, null);
        ClockCunActivity clock = controller.get();
        // c4 has no coordinates and gets no marker; the camera update comes only after a delay, so
        // it is null right after idling and set after 200 ms.
        bridge(clock).sendMsgToApp("{\"typeCode\":1,\"msg\":\"locationList\",\"dataList\":["
                + "{\"mId\":\"c1\",\"lat\":\"38.15\",\"lng\":\"114.57\"},{\"mId\":\"c4\"},"
                + "{\"mId\":\"c3\",\"lat\":\"35.58\",\"lng\":\"116.99\"}]}");
        shadowOf(getMainLooper()).idle();
        assertEquals("[c1, c3]", infoIds(map(clock)).toString());
        assertNull(map(clock).getCameraUpdate());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(136.449, map(clock).getCameraUpdate().bounds.northeast.longitude, 1e-3);

        Object located = clock.mLocationClient;
        // Each resume must build a new location client; with the start, this gives a second 定位成功了
        // log.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertNotSame(located, clock.mLocationClient);
        assertEquals(2, logs.stream().filter(m -> m.contains("定位成功了")).count());
        // recreated, as on rotation, it still holds one page
        assertEquals(1, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }
}
