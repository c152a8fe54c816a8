// Stand-in for the AMap SDK's road camera model: distance to the camera (m) and its speed limit (km/h).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private final int cameraDistance;
    private final int cameraSpeed;

    public AMapNaviCameraInfo(int cameraDistance, int cameraSpeed) {
        this.cameraDistance = cameraDistance;
        this.cameraSpeed = cameraSpeed;
    }

    public int getCameraDistance() {
        return cameraDistance;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
