/*
 * Lets a person pick one point on a map and passes it to the host activity. The host is captured
 * in onAttach. Once the view exists, the fragment drives its MapView by hand through create,
 * resume and destroy. When the map is ready, it moves the camera and installs a click listener
 * that replaces any earlier marker and reports the tapped coordinates.
 */
package com.obrovel.ugandainternet;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map on which a click marks the point and reports it to the host activity.
 */
public class GpsPickerFragment extends Fragment implements OnMapReadyCallback {

    /**
     * The host activity must implement this; it gets one call per map click, each with the newest
     * point.
     */
    interface GpsPickerInterface {
        void setPickedGpsCoordinates(LatLng latLng);
    }

    private GpsPickerInterface gpsPickerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host lacks GpsPickerInterface, so a wrong
        // host fails on attach and not on the first click.
        gpsPickerActivity = (GpsPickerInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MapView mapView = view.findViewById(R.id.map);
        // The MapView does not follow the fragment's lifecycle by itself, so it is created with no
        // saved state and resumed at once, letting the map load before getMapAsync.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {
        ((MapView) getView().findViewById(R.id.map)).onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        MapsInitializer.initialize(getActivity());
        // Starts at the same view as the main map.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder().target(new LatLng(0.33471, 32.568856)).zoom(16).build()));
        // The listener captures the same googleMap that is passed in, so clear and addMarker act
        // on the map that received the click.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only the last picked point stays marked.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(latLng).title("Picked Place"));
                // The host receives the tapped LatLng as given, with no rounding, and each new
                // click replaces the earlier one.
                gpsPickerActivity.setPickedGpsCoordinates(latLng);
            }
        });
    }
}
