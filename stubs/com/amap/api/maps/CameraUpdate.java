// Stand-in for the AMap SDK's camera change: either bounds to fit with padding, or a tilt.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;
    final float tilt;

    CameraUpdate(LatLngBounds bounds, int padding, float tilt) {
        this.bounds = bounds;
        this.padding = padding;
        this.tilt = tilt;
    }
}
