/*
 * Shows the current source's name as the title and its password large; the source is read from
 * MapActivity in onCreate, so it must be set before this screen is started.
 */
package com.obrovel.ugandainternet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the password of MapActivity.currentInternetSource large on its own screen.
 */
public class PasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        getSupportActionBar().setTitle(MapActivity.currentInternetSource.getInternetName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        TextView password = findViewById(R.id.password);
        password.setText(MapActivity.currentInternetSource.getPassword());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button, drawn as a close icon, just finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
