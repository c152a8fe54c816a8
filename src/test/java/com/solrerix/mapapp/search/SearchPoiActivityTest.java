/*
 * Robolectric tests of SearchPoiActivity that cover keyword tips, what a picked tip does for each
 * pointType extra, the history list, and the refusals. setUp resets the test state and puts a
 * Beijing fix in TemperaryValues.currentMyLoc, which serves as the route start and the search
 * city; some tests change it or null it. The helpers form the usual sequence: start builds the
 * screen, type sets the search text, pick types and taps a result row, and yes confirms the latest
 * dialog. Each helper idles the main looper so posted results land before assertions. Outcomes are
 * read from the next started activity, the result intent, SharedPreferences, toasts and
 * SQLiteUtils.
 */
package com.solrerix.mapapp.search;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.help.Tip;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.TestSupport;
import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.dao.AddressListEntity;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.utils.SQLiteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPoiActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(39.9);
        loc.setLongitude(116.4);
        loc.setCity("北京市");
        TemperaryValues.currentMyLoc = loc;
    }

    private SearchPoiActivity start(int type) {
        SearchPoiActivity a = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent().putExtra("pointType", type)).setup().get();
        // Runs work posted during setup before the test touches the views.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, String text) {
        ((AutoCompleteTextView) a.findViewById(R.id.search_input)).setText(text);
        idle();
    }

    private static void pick(Activity a, String keyword, int position) {
        type(a, keyword);
        ((ListView) a.findViewById(R.id.resultList)).performItemClick(null, position, 0);
        idle();
    }

    private static String pref(Activity a, String file, String key) {
        // A missing key gives null, so a missing value fails the caller's equality check.
        return a.getSharedPreferences(file, 0).getString(key, null);
    }

    private static void yes() {
        // Needs a dialog to be showing; with none shown, getLatestAlertDialog gives null and this
        // throws.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ensure_address_yes).performClick();
        idle();
    }

    /** Tips list the city's matching places with a point; none, an error code and blank input each show their state. */
    @Test
    public void tipsListNoneErrorAndBlank() {
        SearchPoiActivity a = start(1);
        ListView list = a.findViewById(R.id.resultList);
        TextView msg = a.findViewById(R.id.tv_msg);
        type(a, "天安门");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two tips for the fix's city.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("天安门", ((Tip) list.getItemAtPosition(0)).getName());
        assertEquals("天安门广场", ((Tip) list.getItemAtPosition(1)).getName());
        type(a, "外滩");
        assertEquals("抱歉，没有搜索到结果，请换个关键词试试", msg.getText().toString());
        assertEquals(View.VISIBLE, msg.getVisibility());
        // With no results the message shows and the history list stays visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.address_history_recyler).getVisibility());
        TemperaryValues.currentMyLoc.setCity("上海市");
        // The city is read from the shared fix at search time, so changing it alone changes the
        // results.
        type(a, "上海");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("上海虹桥站", ((Tip) list.getItemAtPosition(0)).getName());
        // Calls the callback directly: a non-success code shows the error text, whatever the list
        // holds.
        a.onGetInputtips(new ArrayList<Tip>(), 1804);
        assertEquals("出错了，请稍后重试", msg.getText().toString());
        // A lone space counts as blank and hides both the message and the results.
        type(a, " ");
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.address_history_recyler).getVisibility());
    }

    /** pointType 1 routes from the fix to the entrance, saving the last destination and history; a tip without id does nothing. */
    @Test
    public void pickRoutesAndRecords() {
        SearchPoiActivity a = start(1);
        // Row 1 is the tip without an id, so nothing starts and the screen stays open.
        pick(a, "天安门", 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        pick(a, "故宫", 0);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(RestRouteShowActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(39.9, it.getDoubleExtra("startLat", 0), 1e-9);
        // The route ends at the entrance, 39.9136. pickReturnsPoiExitThenEntrance shows that the
        // same place's exit is 39.9230.
        assertEquals(39.9136, it.getDoubleExtra("endLat", 0), 1e-9);
        assertTrue(a.isFinishing());
        assertEquals("故宫博物院", pref(a, "LAST_ENDLOC_INFO", "NAME"));
        // Coordinates are stored as strings.
        assertEquals("39.9136", pref(a, "LAST_ENDLOC_INFO", "LAT"));
        List<AddressHistory> h = SQLiteUtils.getInstance().selectAllHistory();
        // One row only: the refused pick above added no history.
        assertEquals(1, h.size());
        assertEquals("故宫博物院", h.get(0).getAddress());
    }

    /** pointType 3 and 4 confirm and store home and company, closing 600 ms later. */
    @Test
    public void pickSetsHomeAndCompany() {
        SearchPoiActivity a = start(3);
        pick(a, "颐和园", 0);
        yes();
        assertEquals("颐和园", pref(a, "HOME_ADDRESS", "ADDRESS"));
        assertEquals("39.9999", pref(a, "HOME_ADDRESS", "LAT"));
        assertEquals("设置家地址成功！", ShadowToast.getTextOfLatestToast());
        // Checked across two steps: still open at 500 ms, finishing by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
        a = start(4);
        pick(a, "北京站", 0);
        yes();
        assertEquals("北京站", pref(a, "COMPANY_ADDRESS", "ADDRESS"));
        assertEquals("116.4272", pref(a, "COMPANY_ADDRESS", "LON"));
        assertEquals("设置公司地址成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());
    }

    /** pointType 5 adds the place to the address list once and refuses the same name again. */
    @Test
    public void pickAddsAddressRefusingDuplicate() {
        SearchPoiActivity a = start(5);
        pick(a, "北京大学", 0);
        yes();
        assertTrue(a.isFinishing());
        a = start(5);
        pick(a, "北京大学", 0);
        // The same name is refused at confirmation; the duplicate check is by name.
        yes();
        assertEquals("请勿重复添加此地址！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        List<?> all = SQLiteUtils.getInstance().selectAllContacts();
        // The refused second pick stored nothing, so one row remains.
        assertEquals(1, all.size());
        AddressListEntity e = (AddressListEntity) all.get(0);
        assertEquals("北京大学", e.getAddress());
        assertEquals("39.9928", e.getStrLat());
    }

    /** pointType 0 returns the place as "poi", at its exit when known, else its entrance. */
    @Test
    public void pickReturnsPoiExitThenEntrance() {
        SearchPoiActivity a = start(0);
        pick(a, "故宫", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Poi p = shadowOf(a).getResultIntent().getParcelableExtra("poi");
        assertEquals("故宫博物院", p.getName());
        // A place with a known exit returns the exit, 39.9230, not the entrance, 39.9136.
        assertEquals(39.9230, p.getCoordinate().latitude, 1e-9);
        assertTrue(a.isFinishing());
        a = start(0);
        pick(a, "天安门", 0);
        p = shadowOf(a).getResultIntent().getParcelableExtra("poi");
        // A place without an exit returns its entrance coordinates.
        assertEquals(39.9064, p.getCoordinate().latitude, 1e-9);
        assertEquals(116.3976, p.getCoordinate().longitude, 1e-9);
    }

    /** History shows newest first; a row's tap routes to it; delete all empties it and hides the footer. */
    @Test
    public void historyOrderTapAndDeleteAll() {
        // 甲 is added first and 乙 second, each with its own latitude, so both order and target can
        // be told apart.
        for (String n : new String[]{"甲", "乙"}) {
            AddressHistory h = new AddressHistory();
            h.setAddress(n);
            h.setStrLat(n.equals("甲") ? "30.5" : "31.5");
            h.setStrLon("120.5");
            SQLiteUtils.getInstance().addHistory(h);
        }
        SearchPoiActivity a = start(1);
        RecyclerView r = a.findViewById(R.id.address_history_recyler);
        // Measuring and laying out creates the row views; without that, getChildAt returns null.
        r.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        r.layout(0, 0, 480, 800);
        // The newest entry comes first.
        assertEquals("乙", ((TextView) r.getChildAt(0).findViewById(R.id.item_address_text)).getText().toString());
        assertEquals("甲", ((TextView) r.getChildAt(1).findViewById(R.id.item_address_text)).getText().toString());
        r.getChildAt(0).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(RestRouteShowActivity.class.getName(), it.getComponent().getClassName());
        // The tap routes to 乙's latitude, 31.5, matching the row clicked.
        assertEquals(31.5, it.getDoubleExtra("endLat", 0), 1e-9);
        View all = a.findViewById(R.id.footer_addresshistory_deleteall);
        assertEquals(View.VISIBLE, all.getVisibility());
        all.performClick();
        assertEquals(View.GONE, all.getVisibility());
        // The adapter keeps one item even with no history rows left.
        assertEquals(1, r.getAdapter().getItemCount());
        assertTrue(SQLiteUtils.getInstance().selectAllHistory().isEmpty());
    }

    /** Without a usable fix a pick is refused with a toast; cancel closes the screen. */
    @Test
    public void noFixRefusesPickAndCancelCloses() {
        // With a null fix, start and pick still run, but a pick is refused.
        TemperaryValues.currentMyLoc = null;
        SearchPoiActivity a = start(1);
        pick(a, "天安门", 0);
        assertEquals("请检查定位相关设置！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.search_cancel).performClick();
        assertTrue(a.isFinishing());
    }
}
