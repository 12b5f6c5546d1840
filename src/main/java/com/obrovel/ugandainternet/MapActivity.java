/*
 * Starts the app and keeps, in static fields, the state the other screens read directly, so it
 * outlives any one instance. onCreate sets the preferences, builds the Volley queue once per
 * process, shows the loading bar and adds a MapFragment. The fragment reports back through the
 * OnLoadingInternetSource methods with the source count and when loading ends. Menu choices open
 * the add-place screen or store a map type and swap in a fresh MapFragment. currentInternetSource
 * must be set before PasswordActivity starts.
 */
package com.obrovel.ugandainternet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: hosts MapFragment and holds what the other screens share.
 */
public class MapActivity extends AppCompatActivity implements MapFragment.OnLoadingInternetSource {

    /** 0 terrain, 1 hybrid, as MapFragment reads it. */
    public static final String MAP_TYPE = "map_type";
    /**
     * Preference key of the call counter that checkAndShowAds keeps across launches.
     */
    private static final String KEY_ADS_CALLS = "key_ads_calls";

    /**
     * Built only on the first onCreate in the process and reused after that, so every screen sends
     * its requests through one queue.
     */
    public static RequestQueue requestQueue;
    public static InternetSource currentInternetSource;
    public static List<InternetSource> internetSourceList = new ArrayList<>();
    /**
     * Assigned in onCreate; the static preference helpers and checkAndShowAds need a MapActivity
     * to have been created first.
     */
    public static SharedPreferences preferences;

    private TextView hotspotsNumber;
    private ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getSupportActionBar().setTitle(R.string.app_name);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        hotspotsNumber = findViewById(R.id.hotspotsNumber);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        // The bar stays visible until the fragment calls disableLoadingProgressBar when loading
        // ends.
        enableLoadingProgressBar();
        getFragmentManager().beginTransaction().add(R.id.mapContainer, new MapFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_place:
                startActivity(new Intent(this, AddPlaceActivity.class));
                break;
            case R.id.action_map_terrain:
                showMapType(0);
                break;
            case R.id.action_map_hybrid:
                showMapType(1);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the type and puts a new map in place; its markers come from the list already loaded.
     */
    private void showMapType(int mapType) {
        // The type is stored before the new fragment is created, so the fragment reads the new
        // value when it sets up its map.
        preferences.edit().putInt(MAP_TYPE, mapType).apply();
        getFragmentManager().beginTransaction().replace(R.id.mapContainer, new MapFragment()).commit();
    }

    public static void putPreferenceString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getPreferenceString(String key) {
        // A key that was never stored gives an empty string, not null.
        return preferences.getString(key, "");
    }

    /**
     * Every third call asks for an interstitial ad, shown once it has loaded; the calls are
     * counted in the preferences.
     */
    public static void checkAndShowAds(Activity activity) {
        // Example: with a stored count of 2, this call stores 3, and 3 % 3 is 0, so an ad is
        // requested; calls that reach 4 and 5 return early.
        int calls = preferences.getInt(KEY_ADS_CALLS, 0) + 1;
        preferences.edit().putInt(KEY_ADS_CALLS, calls).apply();
        if (calls % 3 != 0) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.instential_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown only from this listener, so nothing appears unless loading
                // succeeds.
                interstitialAd.show();
            }
        });
    }

    @Override
    public void showHotspotsNumber(int number) {
        hotspotsNumber.setText("Internet Sources: " + number);
    }

    @Override
    public void enableLoadingProgressBar() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableLoadingProgressBar() {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
