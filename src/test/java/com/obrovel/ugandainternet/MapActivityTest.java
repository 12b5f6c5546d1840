/*
 * Checks the launcher's map against the test server. It covers one marker per saved source with
 * its icon, position, title and snippet; the cached reply used when offline; a redraw after each
 * map type choice; and the my-location layer turning on once fine location is granted. Each test
 * starts MapActivity through startMap, which waits for the loading bar to disappear, so the
 * markers and the count are final when the checks run.
 */
package com.obrovel.ugandainternet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.InternetSourceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTestBase {

    @Test
    public void startShowsOneMarkerPerSourceFromTheServer() throws Exception {
        // Five sources that differ in wifi type and password; a gps code may carry a space before
        // its comma.
        server.save(fields("Open Wifi", "1", " ", "0.1,32.1"));
        server.save(fields("Locked Wifi", "1", "secret", "0.2 ,32.2"));
        server.save(fields("Free Wifi", "2", "", "0.3,32.3"));
        server.save(fields("Paid Wifi", "3", "", "0.4,32.4"));
        server.save(fields("Other Wifi", "", "", "0.5,32.5"));

        MapActivity activity = startMap();

        List<Marker> markers = map(activity).getMarkers();
        // Expected icons in order: wifi type 1 with a single-space password is yellow, type 1 with
        // a password is blue, type 2 is green, type 3 is red, and an empty type is green.
        int[] icons = {R.drawable.ic_signal_wifi_4_bar_yellow_700_24dp, R.drawable.ic_signal_wifi_4_bar_blue_700_24dp,
                R.drawable.ic_signal_wifi_4_bar_green_700_24dp, R.drawable.ic_signal_wifi_4_bar_red_700_24dp,
                R.drawable.ic_signal_wifi_4_bar_green_700_24dp};
        assertEquals(5, markers.size());
        for (int index = 0; index < 5; index++) {
            Marker marker = markers.get(index);
            // Each marker is tagged with its position, 0 to 4, in the order the sources were
            // saved.
            assertEquals(index, marker.getTag());
            assertEquals(icons[index], marker.getIcon().getResourceId());
            // Source n, counting from 0, sits at latitude 0.1·(n+1) and longitude 32.1+0.1·n; for
            // example, source 1 is at 0.2, 32.2.
            assertEquals(0.1 * (index + 1), marker.getPosition().latitude, 1e-6);
            assertEquals(32.1 + 0.1 * index, marker.getPosition().longitude, 1e-5);
        }
        assertEquals("Locked Wifi", markers.get(1).getTitle());
        assertEquals("Internet Speed: 2 Mbps", markers.get(1).getSnippet());
        assertEquals(5, MapActivity.internetSourceList.size());
        assertEquals("Internet Sources: 5", text(activity, R.id.hotspotsNumber));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        // With no stored choice, the map is terrain.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map(activity).getMapType());
        // The raw reply is kept in the preferences under key_map_data for later offline starts.
        assertTrue(MapActivity.getPreferenceString("key_map_data").contains("Paid Wifi"));
    }

    @Test
    public void offlineMapShowsTheCachedResponseOrNothing() throws Exception {
        server.stop();
        // With no server and no cache, the start shows a toast, no markers and a count of 0.
        MapActivity noCache = startMap();
        assertEquals("Check you Internet Connection", toast());
        assertTrue(map(noCache).getMarkers().isEmpty());
        assertEquals("Internet Sources: 0", text(noCache, R.id.hotspotsNumber));

        server = new InternetSourceServer(8080);
        server.save(fields("Library Wifi", "2", "", "0.3,32.3"));
        // This successful start stores the reply in the cache.
        startMap();
        server.stop();
        // Clearing the static list makes the next start depend on the cache alone.
        MapActivity.internetSourceList.clear();
        // Reset so that the toast checked next comes from the offline start.
        ShadowToast.reset();
        MapActivity cached = startMap();
        assertEquals("Check you Internet Connection", toast());
        assertEquals("Library Wifi", map(cached).getMarkers().get(0).getTitle());
        assertEquals("Internet Sources: 1", text(cached, R.id.hotspotsNumber));
    }

    @Test
    public void mapTypeChoiceRedrawsTheLoadedListWithoutDownloading() throws Exception {
        server.save(fields("Library Wifi", "2", "", "0.3,32.3"));
        server.save(fields("Hall Wifi", "3", "", "0.4,32.4"));
        MapActivity activity = startMap();

        // Hybrid first, then terrain, so each pass changes the type.
        for (int mapType : new int[]{1, 0}) {
            final GoogleMap before = map(activity);
            shadowOf(activity).clickMenuItem(mapType == 1 ? R.id.action_map_hybrid : R.id.action_map_terrain);
            // A new fragment brings a new GoogleMap; the wait ends once that map exists and holds
            // both markers.
            idleUntil(() -> map(activity) != before && map(activity).getMarkers().size() == 2);
            assertNotSame(before, map(activity));
            assertEquals(mapType, MapActivity.preferences.getInt(MapActivity.MAP_TYPE, -1));
            assertEquals(mapType == 1 ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_TERRAIN, map(activity).getMapType());
            assertEquals("Hall Wifi", map(activity).getMarkers().get(1).getTitle());
            // The list still holds two entries, so a redraw neither drops nor duplicates sources.
            assertEquals(2, MapActivity.internetSourceList.size());
        }
    }

    @Test
    public void grantedLocationTurnsMyLocationOn() throws Exception {
        MapActivity activity = startMap();
        assertFalse(map(activity).isMyLocationEnabled());
        // Robolectric records the permission request as an activity started for result; it must
        // include fine location.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The permission is granted on the app as well as reported in the answer intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);

        // The layer was off before the grant; the granted answer turns it on.
        assertTrue(map(activity).isMyLocationEnabled());
    }
}
