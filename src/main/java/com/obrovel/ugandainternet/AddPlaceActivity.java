/*
 * Collects a new internet source from a form, gets its coordinates from GpsPickerActivity, and
 * posts it to the server. openGpsPicker starts the picker with request code 1212. onActivityResult
 * stores the returned x and y both on screen and in coordinate_x and coordinate_y. The save menu
 * item calls savePlaceOnServer. It refuses to send until both coordinates are set and every
 * required field is filled, then queues a POST on MapActivity's request queue. A successful
 * response clears the values and coordinates through clearData, so the next save needs a new map
 * pick.
 */
package com.obrovel.ugandainternet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class AddPlaceActivity extends AppCompatActivity {

    private static final String TAG = "AddPlaceActivity";
    /**
     * Form values are copied from the views at save time. The coordinates and gpsCodes start empty
     * so savePlaceOnServer can tell whether a place was picked.
     */
    String place, internetName, internetSpeed, rating, password, users, internetProvider,
            uploader, internetType, wifiType, coordinate_x = "", coordinate_y = "",
            gpsCodes = "";
    TextView m_place, m_internetName, m_internetProvider,
            m_internetSpeed, m_password, m_uploader;
    /**
     * Each group's choice is sent as its 1-based position, as computed by getSelectedChild.
     */
    RadioGroup m_internetType, m_wifiType, m_rating, m_users;
    private TextView textViewX,
            textViewY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        getSupportActionBar().setTitle("Add Internet Source");
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true); //Activate a button in the actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        //set the coordinates
        textViewX = findViewById(R.id.gps_picker_x_coordinate);
        textViewY = findViewById(R.id.gps_picker_y_coordinate);
        //initialise some views
        m_internetName = findViewById(R.id.internetName);
        m_place = findViewById(R.id.place);
        m_internetSpeed  = findViewById(R.id.internetSpeed);
        m_rating = findViewById(R.id.rating);
        m_password = findViewById(R.id.password);
        m_users = findViewById(R.id.users);
        m_uploader = findViewById(R.id.uploader);
        m_internetType = findViewById(R.id.internetType);
        m_wifiType = findViewById(R.id.wifiType);
        m_internetProvider = findViewById(R.id.internetProvider);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save_place:
                // Validation and upload happen asynchronously, so this returns before the server
                // answers.
                savePlaceOnServer();
                break;
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Must match the request code passed to startActivityForResult in openGpsPicker.
            case 1212:
                try {
                     // If the picker closes without setting a result, data is null and this
                     // throws; the catch turns that into the same toast as a cancel. resultCode is
                     // not consulted, so the "result" extra alone decides.
                     String result = data.getExtras().getString("result");

                     if (result.equals("select")) {
                        textViewX.setText(data.getExtras().getString("x"));
                        textViewY.setText(data.getExtras().getString("y"));

                        // Stored apart from the labels because savePlaceOnServer reads these
                        // fields, not the text views.
                        coordinate_x = data.getExtras().getString("x");
                        coordinate_y = data.getExtras().getString("y");
                    } else {
                        Toast.makeText(this, "No Place Picked", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No Place Picked", Toast.LENGTH_SHORT).show();

                }

                break;

            default:
                break;
        }
    }

    //open  a map intent to pick coordinates from the map
    public void openGpsPicker(View view) {
        Intent intent = new Intent(this, GpsPickerActivity.class);
        startActivityForResult(intent, 1212);

    }

    public void savePlaceOnServer() {

        //check if the user has set the coordinates
        if (!coordinate_x.isEmpty() && !coordinate_y.isEmpty()) {
            gpsCodes = coordinate_x + " ," + coordinate_y;
        } else {
            Toast.makeText(this, "Pick A Place on the Map.", Toast.LENGTH_SHORT).show();
            return;
        }

        // get display data
        internetName = m_internetName.getText().toString();
        place = m_place.getText().toString();
        internetSpeed = m_internetSpeed.getText().toString();
        password = m_password.getText().toString();
        uploader = m_uploader.getText().toString();
        internetProvider = m_internetProvider.getText().toString();
        rating = getSelectedChild(m_rating);
        users = getSelectedChild(m_users);
        internetType = getSelectedChild(m_internetType);
        wifiType = getSelectedChild(m_wifiType);

        // checking for empty fields
        if (internetName.isEmpty() || place.isEmpty() || internetSpeed.isEmpty() || uploader.isEmpty() ||
                internetProvider.isEmpty() || rating.isEmpty() || users.isEmpty() || internetType.isEmpty() ||
                wifiType.isEmpty()) {

            Toast.makeText(this, "Fill all Fields", Toast.LENGTH_SHORT).show();

        } else {
            // On success the response text is shown and the form is cleared. On failure the fields
            // stay filled, so the user can save again.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, MainData.URL_SAVE_INTERNET_SOURCE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(AddPlaceActivity.this, "Internet Source Saved: Result:" + response, Toast.LENGTH_SHORT).show();
                            clearData(); //clear the data forms
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AddPlaceActivity.this, "Failed to Connect to Server", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Values come from the activity fields assigned above, so those must be set
                    // before the request is queued.
                    Map<String, String> params = new ArrayMap<>();
                    params.put("internetName", internetName);
                    params.put("internetSpeed", internetSpeed);
                    params.put("place", place);
                    params.put("rating", rating);
                    params.put("password", password);
                    params.put("users", users);
                    params.put("uploader", uploader);
                    params.put("internetType", internetType);
                    params.put("wifiType", wifiType);
                    params.put("internetProvider", internetProvider);
                    params.put("gpsCodes", gpsCodes);
                    return params;
                }
            };

            MapActivity.requestQueue.add(stringRequest);

        }
    }

    /**
     * Resets the stored values and text views, but the radio groups keep their current selection.
     */
    private void clearData() {
        place = "";
        users = "";
        rating = "";
        gpsCodes = "";
        password = "";
        uploader = "";
        wifiType = "";
        internetName = "";
        internetType = "";
        internetSpeed = "";
        internetProvider = "";
        // Emptying the coordinates makes the next savePlaceOnServer call ask for a new map pick.
        coordinate_x ="";
        coordinate_y ="";
        // clear display data
        m_place.setText("");
        m_password.setText("");
        m_uploader.setText("");
        m_internetName.setText("");
        m_internetSpeed.setText("");
        m_internetProvider.setText("");
        textViewX.setText("X-Coordinates: ---- ");
        textViewY.setText("Y-Coordinates: ---- ");
    }

    /**
     * Returns the checked button's position as text, counting from 1, or an empty string when none
     * is checked. Example: if the third button is checked, its index is 2 and the method returns
     * "3". With nothing checked, the id is -1, no child is found, and indexOfChild yields -1.
     */
    private String getSelectedChild(RadioGroup radioGroup) {
        int radioButtonID = radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(radioButtonID);
        int idx = radioGroup.indexOfChild(radioButton);
        // IndexOfChild returns -1 if the child is not found.
        // Radio ids are based on index and start from the number 1( e.g. 1, 2, 3)
        return idx == -1 ? "" : "" + (idx + 1);
    }


}
