/*
 * Shows internet sources as markers on a Google map hosted in a fragment, and opens a detail
 * screen when a marker's info window is tapped. Once the map is ready, onMapReady draws markers
 * from MapActivity's shared internetSourceList if it already has entries. Otherwise
 * downloadMapData posts to the server, and readResponseData parses the JSON array, adds one marker
 * per entry and fills that list. Each marker's tag is its index, which the info-window listener
 * uses to find the source again in the list. The host activity must implement
 * OnLoadingInternetSource to receive progress and hotspot counts, and the last good response is
 * kept in MapActivity preferences and replayed when a request fails.
 */
package com.obrovel.ugandainternet;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment implements OnMapReadyCallback {
     private static final String TAG = "MapFragment";

    View mView;
    MapView mMapView;
    GoogleMap mGoogleMap;
    RequestQueue requestQueue;

    /**
     * Preference key under which downloadMapData saves the raw JSON response and from which it
     * reads it back on a network error.
     */
    private String KEY_MAP_DATA = "key_map_data";

    /**
     * Callbacks the host activity provides: the loading bar is switched off as soon as markers are
     * drawn from either source, and showHotspotsNumber receives the size of the shared list after
     * a parse.
     */
    interface OnLoadingInternetSource {
        public void showHotspotsNumber(int number);
        public void enableLoadingProgressBar();
        public void disableLoadingProgressBar();
    }

    private OnLoadingInternetSource mapControllerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time, so later calls through mapControllerActivity can
            // assume the host implements the interface; the rethrown exception names the activity.
            mapControllerActivity = (OnLoadingInternetSource) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoadingInternetSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_map, container, false);

        // Uses MapActivity's shared queue, so a recreated view starts no new one.
        requestQueue = MapActivity.requestQueue;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMapView = mView.findViewById(R.id.map);
        if(mMapView != null){
            // The MapView is created without saved state and resumed right away, so the map starts
            // as soon as the view exists; getMapAsync then calls onMapReady on this fragment.
            mMapView.onCreate(null);
            mMapView.onResume();
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the map that onViewCreated started.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
    }


    /**
     * Redraws markers from the list MapActivity already holds, with no network call. Each gpsCodes
     * value is split on commas, the first part becoming latitude and the second longitude, so
     * "0.3,32.5" gives LatLng(0.3, 32.5). The tag is the list index, which lets the info-window
     * listener find the same entry.
     */
    private void useListData() {
        mapControllerActivity.disableLoadingProgressBar();
        Log.e(TAG, "useListData: internetSourceList SIZE : " + MapActivity.internetSourceList.size());
        for (int index = 0; index < MapActivity.internetSourceList.size(); index++) {
            InternetSource internetSource = MapActivity.internetSourceList.get(index);
            String gpsCodesString = internetSource.getGpsCodes();
            String[] gpsCodesArray = gpsCodesString.split(",");
            float gpsCodesX = Float.valueOf(gpsCodesArray[0]);
            float gpsCodesY = Float.valueOf(gpsCodesArray[1]);
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(gpsCodesX, gpsCodesY))
                    .title(internetSource.getInternetName())
                    .snippet("Internet Speed: " + internetSource.getInternetSpeed())
                    .icon(BitmapDescriptorFactory.fromResource(getWifiDrawable(internetSource)))).setTag(index);
        }
    }
    /**
     * Posts to MainData.URL_GET_INTERNET_SOURCES_ALL through the shared queue. On success the body
     * is parsed and then saved under KEY_MAP_DATA. On error a toast is shown and the saved body is
     * parsed instead, so markers from the last successful load still appear offline.
     */
    private void downloadMapData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MainData.URL_GET_INTERNET_SOURCES_ALL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "onResponse: " + response);
                        readResponseData(response);
                        MapActivity.putPreferenceString(KEY_MAP_DATA, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(), "Check you Internet Connection", Toast.LENGTH_SHORT).show();
                        readResponseData(MapActivity.getPreferenceString(KEY_MAP_DATA));
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the response as a JSON array, building one InternetSource per object, adding its
     * marker and appending it to MapActivity.internetSourceList. The marker tag is the array
     * index, which matches the list position when the list started empty, as onMapReady checks
     * before downloading.
     */
    private void readResponseData(String response) {
        mapControllerActivity.disableLoadingProgressBar();
        // A JSONException stops the loop at the bad entry; entries before it keep their markers
        // and list places, and the hotspot count below is still reported.
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                InternetSource internetSource = getInternetSource(jsonObject);
                String gpsCodesString = internetSource.getGpsCodes();
                String[] gpsCodesArray = gpsCodesString.split(",");
                float gpsCodesX = Float.valueOf(gpsCodesArray[0]);
                float gpsCodesY = Float.valueOf(gpsCodesArray[1]);
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(gpsCodesX, gpsCodesY))
                        .title(internetSource.getInternetName())
                        .snippet("Internet Speed: " + internetSource.getInternetSpeed())
                        .icon(BitmapDescriptorFactory.fromResource(getWifiDrawable(internetSource)))).setTag(index);
                MapActivity.internetSourceList.add(internetSource);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapControllerActivity.showHotspotsNumber(MapActivity.internetSourceList.size());
    }

    /**
     * Picks the marker icon from wifiType: "1" gives yellow when the trimmed password is empty and
     * blue otherwise, "2" gives green and "3" gives red. Any other value keeps the green default
     * set first.
     */
    private int getWifiDrawable(InternetSource internetSource) {
        int resourceIds = R.drawable.ic_signal_wifi_4_bar_green_700_24dp;
        switch (internetSource.getWifiType()) {
            case "1":
                if (internetSource.getPassword().trim().isEmpty()) {
                    resourceIds = R.drawable.ic_signal_wifi_4_bar_yellow_700_24dp;
                } else {
                    resourceIds = R.drawable.ic_signal_wifi_4_bar_blue_700_24dp;
                }
                break;
            case "2":
                resourceIds = R.drawable.ic_signal_wifi_4_bar_green_700_24dp;
                break;
            case "3":
                resourceIds = R.drawable.ic_signal_wifi_4_bar_red_700_24dp;
                break;
        }
        return resourceIds;
    }

    /**
     * Copies each expected key of a server object into a new InternetSource; a missing key becomes
     * an empty string through getJsonString instead of an exception.
     */
    private InternetSource getInternetSource(JSONObject jsonObject) {
        InternetSource internetSource = new InternetSource();
        internetSource.setId(getJsonString(jsonObject, "id"));
        internetSource.setInternetName(getJsonString(jsonObject, "internetName"));
        internetSource.setPlace(getJsonString(jsonObject, "place"));
        internetSource.setInternetSpeed(getJsonString(jsonObject, "internetSpeed"));
        internetSource.setRating(getJsonString(jsonObject, "rating"));
        internetSource.setPassword(getJsonString(jsonObject, "password"));
        internetSource.setUsers(getJsonString(jsonObject, "users"));
        internetSource.setUploader(getJsonString(jsonObject, "uploader"));
        internetSource.setInternetType(getJsonString(jsonObject, "internetType"));
        internetSource.setWifiType(getJsonString(jsonObject, "wifiType"));
        internetSource.setGpsCodes(getJsonString(jsonObject, "gpsCodes"));
        internetSource.setVerifiedState(getJsonString(jsonObject, "verifiedState"));
        internetSource.setHappyUsers(getJsonString(jsonObject, "happyUsers"));
        internetSource.setUnhappyUsers(getJsonString(jsonObject, "unhappyUsers"));
        internetSource.setInternetProvider(getJsonString(jsonObject, "internetProvider"));
        internetSource.setNote(getJsonString(jsonObject, "note"));
        return internetSource;
    }

    /**
     * Returns the key's value as a string, or "" when JSONObject.getString throws because the key
     * is absent; the stack trace is printed and parsing continues.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        String value = "";
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initialises the Maps classes with the activity before the map is configured.
        MapsInitializer.initialize(getActivity());

        mGoogleMap = googleMap;
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag set when the marker was added is turned back into an int through its
                // string form and used as the index into internetSourceList. The chosen source is
                // stored in MapActivity.currentInternetSource for InternetSourceActivity to read.
                MapActivity.currentInternetSource = MapActivity.internetSourceList.get(Integer.valueOf(marker.getTag() + ""));
                startActivity(new Intent(getActivity(), InternetSourceActivity.class));
            }
        });

        // The saved map-type setting chooses hybrid only for 1; 0, 2 and any other value give
        // terrain.
        switch (MapActivity.preferences.getInt(MapActivity.MAP_TYPE, 0)) {
            case 0:
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case 1:
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 2:
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            default:
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }

        // The camera starts at a fixed point at zoom 16, with no bearing or tilt, before any
        // markers are added.
        CameraPosition startPosition = CameraPosition.builder().target(new LatLng(0.33471, 32.568856)).zoom(16).bearing(0).tilt(0).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(startPosition));

        // An empty shared list means nothing has been loaded yet, so the data is downloaded.
        // Otherwise the markers are rebuilt from the list, which stops a recreated view from
        // fetching the same sources and appending them again.
        if (MapActivity.internetSourceList.isEmpty()) {
            downloadMapData();
        } else {
            useListData();
        }

        // The my-location layer is turned on only when fine or coarse location is already granted.
        // Otherwise, on Android M and later, both are requested with code 2332 and the answer is
        // handled in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2332);
            }
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2332: {
                // The permissions are checked again here instead of reading grantResults, and the
                // location layer is turned on if either one is now granted. mGoogleMap is already
                // set because the request is only made from onMapReady.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // location permission still not granted
                }else{
                    mGoogleMap.setMyLocationEnabled(true);
                }
                break;
            }

            default:
                break;
        }

    }

}
