/*
 * Tests the route preview screen, reading private state of the map and navigation objects through
 * field(). start() opens the screen for 22.0/114.0 to 22.6/114.2 and idles the looper so the first
 * route result is applied. Tests then check markers, camera bounds, the route rows, route
 * selection and the navigation intents. pick() replays a search result for the start or end
 * button, after which resume recalculates from the new point. The navigation engine is taken from
 * AMapNavi.getInstance, a singleton that TestSupport.reset() clears between tests.
 */
package com.solrerix.mapapp.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TestSupport;
import com.solrerix.mapapp.search.SearchPoiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestRouteShowActivityTest {
    private ActivityController<RestRouteShowActivity> c;
    private RestRouteShowActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void start() {
        // Start and end are chosen so that the start is southwest of the end, which the bounds
        // check relies on.
        c = Robolectric.buildActivity(RestRouteShowActivity.class, new Intent().putExtra("startLat", 22.0)
                .putExtra("startLon", 114.0).putExtra("endLat", 22.6).putExtra("endLon", 114.2)).setup();
        a = c.get();
        // The route result is applied by queued looper work, so the rows are filled only after
        // this.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // Looks only at the object's own class, so a field declared in a superclass is not found
        // and NoSuchFieldException fails the test.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Picks a place in search for the button and returns it as the "poi" result. */
    private void pick(int button, int type, int request, double lat, double lon) {
        a.findViewById(button).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchPoiActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(type, r.intent.getIntExtra("pointType", -1));
        assertEquals(request, r.requestCode);
        // The screen is paused while the result arrives, so the resume afterwards recalculates
        // with the new point.
        c.pause();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("poi", new Poi("p", new LatLng(lat, lon), "P1")));
        c.resume();
        idle();
    }

    /** Opening: markers, camera fitted to both points, first row with the route in green. */
    @Test
    public void showsRouteBetweenPoints() throws Exception {
        start();
        AMap map = ((MapView) a.findViewById(R.id.navi_view)).getMap();
        // One start marker and one end marker.
        assertEquals(2, ((List<?>) field(map, "markers")).size());
        LatLngBounds b = (LatLngBounds) field(map, "bounds");
        // The camera fits both points with padding 150. Southwest is the smaller pair, 22.0/114.0,
        // and northeast the larger, 22.6/114.2.
        assertEquals(150, field(map, "padding"));
        assertEquals(22.0, b.southwest.latitude, 0);
        assertEquals(114.0, b.southwest.longitude, 0);
        assertEquals(22.6, b.northeast.latitude, 0);
        assertEquals(114.2, b.northeast.longitude, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.road_ll_1).getVisibility());
        // A single-route result shows only the first of the row slots.
        assertEquals(View.GONE, a.findViewById(R.id.road_ll_2).getVisibility());
        assertEquals("推荐", text(R.id.road_title_1));
        assertEquals("69.8公里", text(R.id.road_lenth_1));
        assertEquals("1小时44分钟", text(R.id.road_time_1));
        // The first row's time is coloured green, marking the selected route.
        assertEquals(a.getColor(R.color.main_green), ((TextView) a.findViewById(R.id.road_time_1)).getCurrentTextColor());
    }

    /** A new result takes the former routes off the map; the rows list its drawn routes in its order and select the one they show. */
    @Test
    public void newResultReplacesRoutesAndRows() throws Exception {
        start();
        // Keeps the overlay drawn for the first result, so after recalculation it can be checked
        // as removed.
        Object first = ((SparseArray<?>) field(a, "routeOverlays")).valueAt(0);
        c.pause().resume();
        idle();
        // The earlier overlay's added flag is false because the recalculation took it off the map,
        // while the new first overlay is on it.
        assertFalse((Boolean) field(first, "added"));
        assertTrue((Boolean) field(((SparseArray<?>) field(a, "routeOverlays")).valueAt(0), "added"));
        AMapNavi navi = AMapNavi.getInstance(a);
        // Path 12 comes from the first calculation. Its coordinates are reused to store two
        // further paths under ids 13 and 14.
        List<NaviLatLng> line = navi.getNaviPaths().get(12).getCoordList();
        navi.getNaviPaths().put(13, new AMapNaviPath(line, "C", 3000, 300));
        navi.getNaviPaths().put(14, new AMapNaviPath(line, "B", 2000, 200));
        // For ids 14, 99, 12 and 13, 99 has no stored path and is skipped. Rows 1 to 3 show 14, 12
        // and 13 in that order, and row 4 stays hidden.
        a.onCalculateRouteSuccess(new AMapCalcRouteResult(0, new int[]{14, 99, 12, 13}));
        assertEquals("B", text(R.id.road_title_1));
        assertEquals("推荐", text(R.id.road_title_2));
        assertEquals("C", text(R.id.road_title_3));
        assertEquals(View.GONE, a.findViewById(R.id.road_ll_4).getVisibility());
        // The first listed route is selected by default.
        assertEquals(14, field(navi, "selectedId"));
        a.findViewById(R.id.road_ll_3).performClick();
        // Tapping row 3 selects the route it shows, id 13.
        assertEquals(13, field(navi, "selectedId"));
        // A one-route result hides the rows left over from the three-route result.
        a.onCalculateRouteSuccess(new AMapCalcRouteResult(0, new int[]{12}));
        assertEquals(View.VISIBLE, a.findViewById(R.id.road_ll_1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.road_ll_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.road_ll_3).getVisibility());
    }

    /** Start (100) and end (200) picked in search move the markers and reroute on resume. */
    @Test
    public void pickedPointsReroute() throws Exception {
        start();
        // The start search uses pointType 0 with request 100, and the end search pointType 1 with
        // request 200. The markers move and the first row's figures change after each reroute.
        pick(R.id.startpoint, 0, 100, 22.24027, 114.2);
        assertEquals(22.24027, ((Marker) field(a, "mStartMarker")).getPosition().latitude, 0);
        assertEquals("40.0公里", text(R.id.road_lenth_1));
        assertEquals("1小时", text(R.id.road_time_1));
        pick(R.id.endpoint, 1, 200, 22.3, 114.2);
        assertEquals(22.3, ((Marker) field(a, "mEndMarker")).getPosition().latitude, 0);
        assertEquals("6.6公里", text(R.id.road_lenth_1));
        assertEquals("9分钟", text(R.id.road_time_1));
    }

    /** Conflicting preferences warn and calculate nothing; an engine failure shows its toast. */
    @Test
    public void conflictsAndFailure() {
        // Prefer-highway and avoid-cost are stored together before the screen opens, which is one
        // conflict.
        RuntimeEnvironment.getApplication().getSharedPreferences("ROAD_PREFER", 0).edit()
                .putBoolean("PREFER_HIGNSPEED", true).putBoolean("AVOID_COST", true).commit();
        start();
        // Turning on avoid-highway adds a second conflict with prefer-highway.
        a.findViewById(R.id.avoidhightspeed).performClick();
        a.findViewById(R.id.calculate).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("不走高速与高速优先不能同时为true."));
        // Both warnings appear, and the avoid-cost one is shown last.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("高速优先与避免收费不能同时为true.", ShadowToast.getTextOfLatestToast());
        // Nothing was calculated, so the operation window stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_road_operate_window).getVisibility());
        List<NaviLatLng> none = new ArrayList<>();
        // Called on the engine directly with empty lists, which leads to the failure callback. The
        // screen shows that failure's error code in its toast.
        AMapNavi.getInstance(a).calculateDriveRoute(none, none, none, 10);
        idle();
        assertEquals("计算路线失败，errorcode＝1", ShadowToast.getTextOfLatestToast());
    }

    /** Each navigation control opens RouteNaviActivity with its gps flag and closes the screen. */
    @Test
    public void navigationStarts() {
        start();
        // Pairs of a control and its expected gps flag: both gps controls expect 1 and both
        // emulator controls expect 0.
        int[][] cases = {{R.id.gpsnavi, 1}, {R.id.start_guide, 1}, {R.id.emulatornavi, 0}, {R.id.start_moni, 0}};
        for (int[] k : cases) {
            a.findViewById(k[0]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(RouteNaviActivity.class.getName(), i.getComponent().getClassName());
            // The default passed is the opposite of the expected value, so a missing extra fails
            // the check.
            assertEquals(k[1] == 1, i.getBooleanExtra("gps", k[1] == 0));
            // Each click also finishes the screen. The finishing activity still handles clicks, so
            // one instance serves all four cases.
            assertTrue(a.isFinishing());
        }
    }
}
