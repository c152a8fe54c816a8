// Stand-in for the AMap SDK's map: keeps its UI settings, markers and camera as state and draws nothing.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLngBounds bounds;
    private int padding;
    private float tilt;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        // The options are ignored, unlike in the SDK, where the new marker takes its icon and
        // position from them.
        Marker marker = new Marker();
        markers.add(marker);
        return marker;
    }

    /** Without a renderer there is no animation: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            bounds = update.bounds;
            padding = update.padding;
        } else {
            tilt = update.tilt;
        }
    }
}
