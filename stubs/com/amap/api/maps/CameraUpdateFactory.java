// Stand-in for the AMap SDK's camera update factory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, 0);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(null, 0, tilt);
    }
}
