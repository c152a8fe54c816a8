// Stand-in for the AMap SDK's lane model: lane type characters and whether the lane is recommended.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    private final char[] laneTypeIdArray;
    private final boolean recommended;

    public AMapLaneInfo(char[] laneTypeIdArray, boolean recommended) {
        this.laneTypeIdArray = laneTypeIdArray;
        this.recommended = recommended;
    }

    public char[] getLaneTypeIdArray() {
        return laneTypeIdArray;
    }

    public boolean isRecommended() {
        return recommended;
    }
}
