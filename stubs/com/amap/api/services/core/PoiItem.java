// Stand-in for the AMap search SDK's place detail: the entrance and exit found by an id search (null when unknown).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint enter;
    private final LatLonPoint exit;

    /**
     * The SDK's PoiItem is built from an id, a point, a title and a snippet, with entrance and
     * exit set through setters; this stub is built from those two points only.
     */
    public PoiItem(LatLonPoint enter, LatLonPoint exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public LatLonPoint getEnter() { return enter; }
    public LatLonPoint getExit() { return exit; }
}
