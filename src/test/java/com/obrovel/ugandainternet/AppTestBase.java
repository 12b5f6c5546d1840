package com.obrovel.ugandainternet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.InternetSourceServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in on MainData's port for each test, and the few steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    InternetSourceServer server;

    @Before
    public void startServer() throws Exception {
        MapActivity.internetSourceList.clear();
        MapActivity.currentInternetSource = null;
        server = new InternetSourceServer(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley's answers arrive, until done or 10 s have passed. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A source's fields as AddPlaceActivity sends them. */
    static Map<String, String> fields(String name, String wifiType, String password, String gpsCodes) {
        Map<String, String> fields = new HashMap<>();
        fields.put("internetName", name);
        fields.put("internetSpeed", "2 Mbps");
        fields.put("place", "Main Library");
        fields.put("rating", "4");
        fields.put("password", password);
        fields.put("users", "1");
        fields.put("uploader", "Administrator");
        fields.put("internetType", "1");
        fields.put("wifiType", wifiType);
        fields.put("internetProvider", "MTN");
        fields.put("gpsCodes", gpsCodes);
        return fields;
    }

    /** Starts the launcher and waits until its map shows what the server, or the cache, gave. */
    static MapActivity startMap() throws Exception {
        final MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        return activity;
    }

    static GoogleMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getGoogleMap();
    }

    /** The activity that `from` started last, brought up with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
