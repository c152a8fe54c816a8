// Stand-in for the AMap SDK's route notice model: the notice type only.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private final int notifyType;

    public AMapNaviRouteNotifyData(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyType() {
        return notifyType;
    }
}
