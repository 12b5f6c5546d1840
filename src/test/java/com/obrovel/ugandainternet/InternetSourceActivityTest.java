/*
 * Checks the details screen of one source. It covers the labels and icons shown for each internet
 * type, payment type, password, user group, note and uploader; the feedback sent to the test
 * server by the faces; and the screens the directions and unlock actions open. Most tests save one
 * source, start the map and open the details through the first marker's info window, which also
 * sets MapActivity.currentInternetSource. One test sets that field itself and builds the screen
 * directly.
 */
package com.obrovel.ugandainternet;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class InternetSourceActivityTest extends AppTestBase {

    /** The details of the place saved on the server, opened from its marker as a person does. */
    private InternetSourceActivity openFromMap(String wifiType, String password) throws Exception {
        // The first save on a fresh server is the record the feedback test later looks up as "1".
        server.save(fields("Library Wifi", wifiType, password, "0.33471,32.568856"));
        MapActivity activity = startMap();
        GoogleMap map = map(activity);
        // Clicking the only marker's info window opens the details.
        map.clickInfoWindow(map.getMarkers().get(0));
        return next(activity, InternetSourceActivity.class);
    }

    private static int drawable(InternetSourceActivity details, int imageViewId) {
        // Gives the resource id the image was created from, so icons can be compared by id.
        return shadowOf(((ImageView) details.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void infoWindowClickOpensThePlace() throws Exception {
        InternetSourceActivity details = openFromMap("1", "secret");

        // The click stores the list entry itself as the current source, not an equal copy.
        assertSame(MapActivity.internetSourceList.get(0), MapActivity.currentInternetSource);
        assertEquals("Library Wifi", text(details, R.id.internetName));
        assertEquals("Library Wifi", text(details, R.id.internetNameHeading));
        assertEquals("2 Mbps", text(details, R.id.internetSpeed));
        assertEquals("Main Library", text(details, R.id.place));
        // With the fields helper's values: rating 4 shows as "4 out of 5", type 1 as wireless,
        // wifi type 1 as free with a green point, a password as Present and users 1 as Students.
        assertEquals("4 out of 5", text(details, R.id.rating));
        assertEquals("MTN", text(details, R.id.internetProvider));
        assertEquals("Wireless Internet", text(details, R.id.internetType));
        assertEquals("Internet is Free", text(details, R.id.wifiType));
        assertEquals("Present", text(details, R.id.password));
        assertEquals("Students", text(details, R.id.users));
        assertEquals("0", text(details, R.id.happyUsers));
        assertEquals("0", text(details, R.id.unhappyUsers));
        // No note was saved, so the note card is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.noteCard).getVisibility());
        assertEquals(R.drawable.administrator, drawable(details, R.id.uploaderImage));
        assertEquals(R.drawable.point_green, drawable(details, R.id.internetColor));
        assertEquals(View.GONE, details.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void detailsShowCablePaidAbsentTheNoteAndEachUserGroup() throws Exception {
        // Starting the map first sets MapActivity's static preferences and request queue.
        startMap();
        InternetSource source = new InternetSource();
        source.setInternetType("2");
        source.setWifiType("3");
        source.setPassword("");
        source.setNote("Ask at the desk");
        source.setUploader("bob");
        String[] users = {"Staff", "Everyone"};
        for (int index = 0; index < users.length; index++) {
            // Index 0 sets users to 3, shown as Staff; index 1 sets 2, shown as Everyone.
            source.setUsers("" + (3 - index));
            // Set before each build, since the screen takes its details from this field.
            MapActivity.currentInternetSource = source;
            InternetSourceActivity details = Robolectric.buildActivity(InternetSourceActivity.class).setup().get();
            assertEquals(users[index], text(details, R.id.users));
            assertEquals("Cable Internet", text(details, R.id.internetType));
            assertEquals("Internet is Paid", text(details, R.id.wifiType));
            // An empty password shows as Absent; type 2 is cable, and wifi type 3 is paid, with a
            // red point.
            assertEquals("Absent", text(details, R.id.password));
            assertEquals(View.VISIBLE, details.findViewById(R.id.noteCard).getVisibility());
            assertEquals(View.VISIBLE, details.findViewById(R.id.noteHeading).getVisibility());
            assertEquals("Ask at the desk", text(details, R.id.note));
            // An uploader other than Administrator gets no image.
            assertNull(((ImageView) details.findViewById(R.id.uploaderImage)).getDrawable());
            assertEquals(R.drawable.point_red, drawable(details, R.id.internetColor));
        }
    }

    @Test
    public void eachFaceRaisesItsOwnCountOnTheServer() throws Exception {
        InternetSourceActivity details = openFromMap("2", "");

        // The very happy face raises happyUsers on the server, thanks the user with a toast and
        // vibrates for 200 ms.
        details.findViewById(R.id.userVeryHappy).performClick();
        idleUntil(() -> server.find("1").get("happyUsers").equals("1"));
        assertEquals("Thanks for your Feedback.", toast());
        assertEquals(200, shadowOf((Vibrator) details.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        details.findViewById(R.id.userSad).performClick();
        idleUntil(() -> server.find("1").get("unhappyUsers").equals("1"));
        assertEquals("1", server.find("1").get("unhappyUsers"));
        // The sad click raised only unhappyUsers; happyUsers is still 1 from the first click.
        assertEquals("1", server.find("1").get("happyUsers"));
    }

    @Test
    public void directionsOpenTheMapsUrlOfThePlace() throws Exception {
        InternetSourceActivity details = openFromMap("2", "");

        // Called directly with no view, as a click handler would be.
        details.getDirections(null);

        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL passes the place's coordinates as the destination address.
        assertEquals("http://maps.google.com/maps?daddr=0.33471,32.568855", intent.getDataString());
    }

    @Test
    public void unlockedShowsThePasswordOrSaysItIsNotAvailable() throws Exception {
        InternetSourceActivity details = openFromMap("1", "secret");

        shadowOf(details).clickMenuItem(R.id.action_unlocked);
        // With a password set, the unlock action opens PasswordActivity, which shows it.
        assertEquals("secret", text(next(details, PasswordActivity.class), R.id.password));

        MapActivity.currentInternetSource.setPassword("");
        // Drops the earlier PasswordActivity intent so the next check sees only what this click
        // starts.
        shadowOf(details).clearNextStartedActivities();
        shadowOf(details).clickMenuItem(R.id.action_unlocked);
        // Without a password, a toast appears and no screen opens.
        assertEquals("Wifi Password Not Available", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
