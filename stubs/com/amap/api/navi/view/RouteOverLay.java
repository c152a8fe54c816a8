// Stand-in for the AMap SDK's route overlay: keeps whether it is on the map, its transparency and z-index; draws nothing.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private boolean trafficLine = true;
    private boolean added;
    private float transparency = 1f;
    private int zindex;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void addToMap() {
        added = true;
    }

    public void removeFromMap() {
        added = false;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }
}
