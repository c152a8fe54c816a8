// Stand-in for the AMap SDK's navigation view: a plain view that keeps its mode and listener and draws nothing.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private int naviMode;
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        // Stored but never called; the SDK view reports its button taps through it.
        this.listener = listener;
    }
}
