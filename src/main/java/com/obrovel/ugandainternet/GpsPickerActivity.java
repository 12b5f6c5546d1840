/*
 * Hosts a map fragment where the user picks a point, then returns that point to the caller as
 * extras. The fragment reports each pick through setPickedGpsCoordinates, which remembers the
 * LatLng and updates the labels. selectRequest sends result "select" with x as latitude and y as
 * longitude, both as truncated text. cancelRequest sends result "cancel", and closing through the
 * action bar finishes without any result.
 */
package com.obrovel.ugandainternet;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;

public class GpsPickerActivity extends AppCompatActivity implements GpsPickerFragment.GpsPickerInterface {

    private TextView textViewX, textViewY;
    /**
     * Null until the fragment reports a pick; selectRequest will not finish while it is null.
     */
    private LatLng position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_picker);
        // create new google maps instance
        Fragment gpsPickerFragment = new GpsPickerFragment();
        getFragmentManager().beginTransaction().add(R.id.mapContainer, gpsPickerFragment).commit();
        //set the map coordinates
        textViewX = findViewById(R.id.gps_picker_x_coordinate);
        textViewY = findViewById(R.id.gps_picker_y_coordinate);
        //setup the actionbar
        getSupportActionBar().setTitle("Pick Place On Map");
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true); //Activate a button in the actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setPickedGpsCoordinates(LatLng latLng) {
        position = latLng;
        //update the placer text
        textViewX.setText("X-Coordinate: " + latLng.latitude);
        textViewY.setText("Y-Coordinate: " + latLng.longitude);
    }

    public void cancelRequest(View view) {
        Intent data = new Intent();
        data.putExtra("result", "cancel");
        // RESULT_OK is used for a cancel as well, so the "result" extra is what tells the caller
        // which happened.
        setResult(RESULT_OK, data);
        finish();
    }

    public void selectRequest(View view) {
        if (position != null) {
            Intent data = new Intent();
            // toPlainString avoids exponent notation, so a small value such as 1.0E-4 becomes
            // "0.00010" before truncation.
            String x = BigDecimal.valueOf(position.latitude).toPlainString(),
                    y = BigDecimal.valueOf(position.longitude).toPlainString();
            data.putExtra("result", "select");
            // Keeps at most the first 9 characters, for example "32.5825012345" becomes "32.582501".
            data.putExtra("x", x.substring(0, Math.min(9, x.length())));
            data.putExtra("y", y.substring(0, Math.min(9, y.length())));
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, "No Position Picked", Toast.LENGTH_SHORT).show();
        }

    }
}
