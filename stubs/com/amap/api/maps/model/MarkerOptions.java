// Stand-in for the AMap SDK's marker options: the marker's icon.
package com.amap.api.maps.model;

public class MarkerOptions {
    private BitmapDescriptor icon;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
