// Stand-in for the AMap SDK's navigation engine: straight-line routes through the given points and an emulated drive.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One engine per process. Every callback is posted to the main looper.
 */
public class AMapNavi {
    /** Average driving speed used for route times, km/h. */
    private static final double AVERAGE_SPEED_KMH = 40;
    private static final double EARTH_RADIUS_M = 6371000;
    private static final int ROUTE_ID = 12;
    private static final String ROUTE_LABEL = "推荐";
    private static final int CODE_SUCCESS = 0;
    private static final int ERROR_NO_POINT = 1;
    private static final int ERROR_STRATEGY = 2;
    /** Every step is shown as "straight on". */
    private static final int ICON_STRAIGHT = 1;
    private static final int STRATEGY_CONGESTION = 1;
    private static final int STRATEGY_AVOID_HIGHWAY = 2;
    private static final int STRATEGY_AVOID_COST = 4;
    private static final int STRATEGY_HIGHWAY = 8;
    private static final int STRATEGY_MULTIPLE = 16;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<Integer, AMapNaviPath>();
    private int selectedId = -1;
    private boolean useInnerVoice;
    private int emulatorSpeed = 60;
    private Drive drive;

    private AMapNavi() {
    }

    /**
     * No init callback follows: onInitNaviSuccess is never called here, whereas the SDK reports
     * engine start-up through it.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        // Only stored: no voice is played and onGetNavigationText is never called, unlike the SDK
        // with inner voice on.
        this.useInnerVoice = useInnerVoice;
    }

    /** Speed of the emulated drive, km/h. */
    public void setEmulatorNaviSpeed(int speed) {
        this.emulatorSpeed = speed;
    }

    /** One bit per flag; -1 when "prefer highway" goes with "avoid highway" or "avoid cost". */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (prioritiseHighway && (avoidHighway || avoidCost)) {
            return -1;
        }
        return (congestion ? STRATEGY_CONGESTION : 0) | (avoidHighway ? STRATEGY_AVOID_HIGHWAY : 0)
                | (avoidCost ? STRATEGY_AVOID_COST : 0) | (prioritiseHighway ? STRATEGY_HIGHWAY : 0)
                | (multipleRoute ? STRATEGY_MULTIPLE : 0);
    }

    /**
     * Routes the line start -> way points -> end (first point of each list). Returns false and
     * reports a failure when start or end is missing or the strategy is negative.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        paths.clear();
        selectedId = -1;
        if (from == null || from.isEmpty() || to == null || to.isEmpty() || strategy < 0) {
            final AMapCalcRouteResult result = new AMapCalcRouteResult(
                    strategy < 0 ? ERROR_STRATEGY : ERROR_NO_POINT, new int[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : listeners()) {
                        l.onCalculateRouteFailure(result);
                        l.onCalculateRouteFailure(result.getErrorCode());
                    }
                }
            });
            return false;
        }
        // Beyond its sign, the strategy is ignored. One straight-line route is always made, even
        // with the multiple-route bit set, whereas the SDK follows roads and can return several
        // routes.
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        paths.put(ROUTE_ID, new AMapNaviPath(points, ROUTE_LABEL, (int) Math.round(length), seconds(length)));
        selectedId = ROUTE_ID;
        final AMapCalcRouteResult result = new AMapCalcRouteResult(CODE_SUCCESS, new int[]{ROUTE_ID});
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onCalculateRouteSuccess(result);
                    l.onCalculateRouteSuccess(result.getRouteid());
                }
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedId = routeId;
        return true;
    }

    /**
     * 1: GPS, one update from the path's start (no GPS to move on). 2: emulated drive along the
     * selected path, one update a second, then arrival and the end of the emulation.
     */
    public boolean startNavi(int type) {
        AMapNaviPath path = paths.get(selectedId);
        if (path == null || (type != 1 && type != 2)) {
            return false;
        }
        stopNavi();
        drive = new Drive(path, type);
        handler.post(drive);
        return true;
    }

    public void stopNavi() {
        if (drive != null) {
            handler.removeCallbacks(drive);
            drive = null;
        }
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<AMapNaviListener>(listeners);
    }

    private static int seconds(double metres) {
        return (int) Math.round(metres / (AVERAGE_SPEED_KMH / 3.6));
    }

    /** Haversine distance in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(Math.min(1, h)));
    }

    /** A run along a path; each segment of the path is one step, named 道路1, 道路2, ... */
    private class Drive implements Runnable {
        private final int type;
        private final double[] along;
        private double done;
        private boolean started;

        Drive(AMapNaviPath path, int type) {
            this.type = type;
            List<NaviLatLng> points = path.getCoordList();
            along = new double[points.size()];
            for (int i = 1; i < along.length; i++) {
                along[i] = along[i - 1] + distance(points.get(i - 1), points.get(i));
            }
        }

        @Override
        public void run() {
            if (!started) {
                started = true;
                for (AMapNaviListener l : listeners()) {
                    l.onStartNavi(type);
                }
            }
            double total = along[along.length - 1];
            done = Math.min(done, total);
            int step = 0;
            while (step < along.length - 2 && along[step + 1] <= done) {
                step++;
            }
            NaviInfo info = new NaviInfo();
            info.setIconType(ICON_STRAIGHT);
            info.setCurStepRetainDistance((int) Math.round(along[step + 1] - done));
            info.setCurrentRoadName("道路" + (step + 1));
            info.setNextRoadName(step + 2 < along.length ? "道路" + (step + 2) : "");
            info.setPathRetainDistance((int) Math.round(total - done));
            info.setPathRetainTime(seconds(total - done));
            for (AMapNaviListener l : listeners()) {
                l.onNaviInfoUpdate(info);
            }
            if (drive != this) {
                return;
            }
            if (type != 2) {
                drive = null;
                return;
            }
            if (done >= total) {
                drive = null;
                for (AMapNaviListener l : listeners()) {
                    l.onArriveDestination();
                }
                for (AMapNaviListener l : listeners()) {
                    l.onEndEmulatorNavi();
                }
                return;
            }
            // The emulated position only advances this counter. onLocationChange is never called,
            // unlike the SDK's emulator, which also reports each simulated fix.
            done += emulatorSpeed / 3.6;
            handler.postDelayed(this, 1000);
        }
    }
}
