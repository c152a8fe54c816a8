// Stand-in for the AMap SDK's guidance update: the next action, distances, time and road names.
package com.amap.api.navi.model;

public class NaviInfo {
    private int iconType;
    private int curStepRetainDistance;
    private String currentRoadName;
    private String nextRoadName;
    private int pathRetainTime;
    private int pathRetainDistance;

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    /** The engine has no speed-limit data. */
    public int getLimitSpeed() {
        return 0;
    }

    /** The engine has no camera data. */
    public int getCameraDistance() {
        return 0;
    }
}
