/*
 * Drives AddPlaceActivity from a freshly started map through its menu, fills its form, picks a
 * point with GpsPickerActivity and checks what the form shows and what reaches the test server.
 * Robolectric does not pass results between separately built activities, so each pick runs
 * openPicker, a map click, selectRequest and then returnResult, in that order. The tests cover the
 * shortened coordinates, a full save with radio values, the checks that block a save, a failed
 * connection and a picker closed without a point.
 */
package com.obrovel.ugandainternet;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddPlaceActivityTest extends AppTestBase {
    /**
     * Every text input of the form; fill gives each its resource entry name plus " value", so
     * internetName becomes "internetName value".
     */
    private static final int[] TEXT_FIELDS = {R.id.internetName, R.id.place, R.id.internetSpeed, R.id.password,
            R.id.uploader, R.id.internetProvider};

    private static AddPlaceActivity openForm() throws Exception {
        MapActivity activity = startMap();
        shadowOf(activity).clickMenuItem(R.id.action_add_place);
        return next(activity, AddPlaceActivity.class);
    }

    /** Each text field gets its own name; the radio groups get the 4th, 3rd, 2nd and 3rd choice. */
    private static void fill(AddPlaceActivity form) {
        for (int id : TEXT_FIELDS) {
            ((TextView) form.findViewById(id)).setText(form.getResources().getResourceEntryName(id) + " value");
        }
        // Pairs of radio group id and child index; the saved values come out as index plus one, so
        // index 3 of rating is sent as "4".
        int[][] choices = {{R.id.rating, 3}, {R.id.users, 2}, {R.id.internetType, 1}, {R.id.wifiType, 2}};
        for (int[] choice : choices) {
            RadioGroup group = form.findViewById(choice[0]);
            group.check(group.getChildAt(choice[1]).getId());
        }
    }

    private static GpsPickerActivity openPicker(AddPlaceActivity form) throws Exception {
        form.openGpsPicker(null);
        GpsPickerActivity picker = next(form, GpsPickerActivity.class);
        // Waits until the picker's map has a camera position, which it gets only once it is ready
        // for clicks.
        idleUntil(() -> map(picker).getCameraPosition() != null);
        return picker;
    }

    /** Hands the picker's result to the form, as Android does once the picker has finished. */
    private static void returnResult(AddPlaceActivity form, GpsPickerActivity picker) {
        // Only a finishing picker has a result to hand back.
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        // The form gets the picker's own result code and intent, as a real return would give it.
        shadowOf(form).receiveResult(picker.getIntent(), shadowPicker.getResultCode(), shadowPicker.getResultIntent());
    }

    private static GpsPickerActivity clickPoint(AddPlaceActivity form) throws Exception {
        GpsPickerActivity picker = openPicker(form);
        // Ten decimal places, so the tests can see how the form shortens them.
        map(picker).clickMap(new LatLng(0.3476012345, 32.5825012345));
        return picker;
    }

    private static void select(AddPlaceActivity form, GpsPickerActivity picker) {
        picker.selectRequest(null);
        returnResult(form, picker);
    }

    @Test
    public void pickedPointReturnsToTheForm() throws Exception {
        AddPlaceActivity form = openForm();
        GpsPickerActivity picker = clickPoint(form);
        // The picker shows the full value after a label.
        assertEquals("X-Coordinate: 0.3476012345", text(picker, R.id.gps_picker_x_coordinate));
        assertEquals("Y-Coordinate: 32.5825012345", text(picker, R.id.gps_picker_y_coordinate));
        assertEquals(1, map(picker).getMarkers().size());

        select(form, picker);
        // Here the form keeps nine characters of each value: 0.3476012345 becomes 0.3476012, and
        // 32.5825012345 becomes 32.582501.
        assertEquals("0.3476012", text(form, R.id.gps_picker_x_coordinate));
        assertEquals("32.582501", text(form, R.id.gps_picker_y_coordinate));

        // A point near the equator, with a short longitude, comes back in plain decimals.
        picker = openPicker(form);
        // Java's default text for 0.00001234567 would be 1.234567E-5; the form must show 0.0000123
        // instead, again nine characters.
        map(picker).clickMap(new LatLng(0.00001234567, 32.5));
        select(form, picker);
        assertEquals("0.0000123", text(form, R.id.gps_picker_x_coordinate));
        assertEquals("32.5", text(form, R.id.gps_picker_y_coordinate));
    }

    @Test
    public void savedPlaceReachesTheServerAndClearsTheForm() throws Exception {
        AddPlaceActivity form = openForm();
        fill(form);
        select(form, clickPoint(form));

        shadowOf(form).clickMenuItem(R.id.action_save_place);
        // The server's reply arrives on the main looper, so the wait covers both the first saved
        // record and the toast.
        idleUntil(() -> server.find("1") != null && toast() != null);

        Map<String, String> saved = server.find("1");
        assertEquals("internetName value", saved.get("internetName"));
        assertEquals("password value", saved.get("password"));
        // The 4th rating choice is saved as "4"; the other groups follow the same index-plus-one
        // rule.
        assertEquals("4", saved.get("rating"));
        assertEquals("3", saved.get("users"));
        assertEquals("2", saved.get("internetType"));
        assertEquals("3", saved.get("wifiType"));
        // The coordinates go out as the shortened x, a space, a comma and the shortened y.
        assertEquals("0.3476012 ,32.582501", saved.get("gpsCodes"));
        assertEquals("Internet Source Saved: Result:saved as id 1", toast());
        // A successful save resets the form: text fields become empty and the coordinate label
        // returns to its placeholder.
        assertEquals("", text(form, R.id.internetName));
        assertEquals("X-Coordinates: ---- ", text(form, R.id.gps_picker_x_coordinate));
    }

    @Test
    public void saveChecksThePointAndFieldsAndAFailureKeepsTheForm() throws Exception {
        AddPlaceActivity form = openForm();
        fill(form);
        shadowOf(form).clickMenuItem(R.id.action_save_place);
        // Every field is filled but no point has been picked, so the point check is the first to
        // fail.
        assertEquals("Pick A Place on the Map.", toast());

        select(form, clickPoint(form));
        ((TextView) form.findViewById(R.id.place)).setText("");
        shadowOf(form).clickMenuItem(R.id.action_save_place);
        // One empty text field is enough to block the save.
        assertEquals("Fill all Fields", toast());

        // With the server stopped, the request must fail while the form keeps its entries and its
        // point.
        server.stop();
        ((TextView) form.findViewById(R.id.place)).setText("place value");
        shadowOf(form).clickMenuItem(R.id.action_save_place);
        idleUntil(() -> toast().equals("Failed to Connect to Server"));
        assertEquals("Failed to Connect to Server", toast());
        assertEquals("internetName value", text(form, R.id.internetName));
        assertEquals("0.3476012", text(form, R.id.gps_picker_x_coordinate));
        // Nothing was stored on the server.
        assertNull(server.find("1"));
    }

    @Test
    public void pickerWithoutAPointOrCancelledGivesNoPlace() throws Exception {
        AddPlaceActivity form = openForm();
        GpsPickerActivity picker = openPicker(form);
        // Selecting with no point picked leaves the picker open and shows a toast.
        picker.selectRequest(null);
        assertEquals("No Position Picked", toast());
        assertFalse(picker.isFinishing());

        picker.cancelRequest(null);
        // Clears the picker's toast so the next check sees only the one the form shows.
        ShadowToast.reset();
        returnResult(form, picker);
        assertEquals("No Place Picked", toast());

        GpsPickerActivity closed = openPicker(form);
        // The home button closes the picker with the same outcome as cancel.
        shadowOf(closed).clickMenuItem(android.R.id.home);
        ShadowToast.reset();
        returnResult(form, closed);
        assertEquals("No Place Picked", toast());
        // The placeholder stays, since no point was ever returned.
        assertEquals("X-Coordinates: ---- ", text(form, R.id.gps_picker_x_coordinate));
    }
}
