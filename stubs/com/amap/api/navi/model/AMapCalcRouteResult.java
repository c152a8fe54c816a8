// Stand-in for the AMap SDK's route calculation result: an error code and the route ids.
package com.amap.api.navi.model;

import java.util.Arrays;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, int[] routeid) {
        this.errorCode = errorCode;
        this.routeid = routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getRouteid() {
        return routeid;
    }

    @Override
    public String toString() {
        return "errorCode=" + errorCode + " routeid=" + Arrays.toString(routeid);
    }
}
