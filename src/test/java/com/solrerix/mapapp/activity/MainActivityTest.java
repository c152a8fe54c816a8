/*
 * Exercises the home screen after setup with fine location granted. Tests cover the header text,
 * the location-driven district label, shortcuts to other screens, the search and route buttons
 * that are gated on a fix and an address, and the HUD audio frame. Helpers click a view and take
 * the next started intent, read and clear the latest toast, and write the stored places the screen
 * reads. A fix reaches the screen in one of two ways: a simulated LocationManager update passed
 * through the map SDK client, or a direct write to TemperaryValues.currentMyLoc.
 */
package com.solrerix.mapapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.*;
import android.content.*;
import android.location.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.*;
import com.solrerix.mapapp.*;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.search.SearchPoiActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Toast shown by every action that needs a current location while none is known.
     */
    private static final String WAIT = "正在获取当前位置，请稍后重试";
    private ActivityController<MainActivity> ctl;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Granted before setup(), so the permission is already held when onCreate sets up
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        // Resetting means a later toast() cannot return this same text again when no new toast
        // appeared.
        ShadowToast.reset();
        return t;
    }

    private void save(String file, String key, String lat) {
        // commit() writes synchronously. Every stored place gets the same name and longitude
        // 114.1, so assertRoute can tell destinations apart by latitude alone.
        main.getSharedPreferences(file, 0).edit().putString(key, "某地").putString("LAT", lat).putString("LON", "114.1").commit();
    }

    /**
     * Start point of every route check: latitude 22.5, longitude 113.9.
     */
    private static AMapLocation fix() {
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(22.5);
        loc.setLongitude(113.9);
        return loc;
    }

    /**
     * Routes always start at fix() and end at longitude 114.1, so only the end latitude varies
     * between callers.
     */
    private void assertRoute(Intent it, double endLat) {
        assertEquals(RestRouteShowActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(22.5, it.getDoubleExtra("startLat", 0), 0);
        assertEquals(113.9, it.getDoubleExtra("startLon", 0), 0);
        assertEquals(endLat, it.getDoubleExtra("endLat", 0), 0);
        assertEquals(114.1, it.getDoubleExtra("endLon", 0), 0);
    }

    /** Date, weekday, the fix's district (a null fix keeps it); the last destination shows once saved and routes from the fix. */
    @Test
    public void showsDateDistrictAndLastDestination() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(R.id.main_dayandmonth));
        // DAY_OF_WEEK runs from 1 for Sunday to 7, and the string starts with Sunday's character.
        // For example, Monday is 2 and picks the character at index 1.
        assertEquals("星期" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), text(R.id.main_weekday));
        // The geocoder inside the map location client is a private field. Reflection reaches it so
        // its Robolectric shadow can be told which address to return.
        Field f = AMapLocationClient.class.getDeclaredField("geocoder");
        f.setAccessible(true);
        Address a = new Address(Locale.CHINA);
        a.setSubLocality("南山区");
        shadowOf((Geocoder) f.get(main.mLocationClient)).setFromLocation(Collections.singletonList(a));
        // The simulated fix travels from LocationManager through the client, which
        // reverse-geocodes it. Idling the looper delivers the resulting callback.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南山区", text(R.id.main_disreict));
        // Calling the listener directly with null bypasses the client. The district already shown
        // must stay.
        main.mLocationListener.onLocationChanged(null);
        assertEquals("南山区", text(R.id.main_disreict));
        // Nothing is stored in LAST_ENDLOC_INFO yet, so the last-record row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.main_ll_last_record).getVisibility());
        save("LAST_ENDLOC_INFO", "NAME", "22.8");
        // Pause and resume make the screen read the saved destination again. Its label gains a
        // leading bullet.
        ctl.pause().resume();
        assertEquals("* 某地", text(R.id.main_tv_last_record));
        // No currentMyLoc write happens in this test, so the 22.5/113.9 start comes from the fix
        // simulated above.
        assertRoute(click(R.id.main_ll_last_record), 22.8);
    }

    /** SMS, dialer, settings, address list and discover open; the first back press only warns. */
    @Test
    public void shortcutsOpenTheirScreens() {
        int[] ids = {R.id.main_sms, R.id.main_phone, R.id.main_setting, R.id.main_addresslist, R.id.main_discover};
        // Expected intents in the same order as ids. filterEquals compares action, data, type,
        // class, package and categories, but not extras.
        Intent[] to = {new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")),
                new Intent(main, SettingActivity.class), new Intent(main, AddressListActivity.class), new Intent(main, DiscoverActivity.class)};
        for (int i = 0; i < 5; i++) assertTrue(to[i].filterEquals(click(ids[i])));
        // A single back press only warns; the activity keeps running.
        main.onBackPressed();
        assertEquals("再按一次退出程序！", toast());
        assertFalse(main.isFinishing());
    }

    /** Search and navigation wait for a fix; home and company for their address too; then they open. */
    @Test
    public void searchAndRoutesNeedFixAndAddress() {
        int[] search = {R.id.main_search_ll, R.id.main_pnavigation};
        for (int id : search) {
            // With no fix, both search entries refuse and start nothing.
            assertNull(click(id));
            assertEquals(WAIT, toast());
        }
        // Home and company check the saved address before the fix. With no address, the address
        // toast wins even though the fix is missing too.
        assertNull(click(R.id.main_home));
        assertEquals("请先设置家地址！", toast());
        assertNull(click(R.id.main_hcompany));
        assertEquals("请先设置公司地址！", toast());
        save("HOME_ADDRESS", "ADDRESS", "22.6");
        save("COMPANY_ADDRESS", "ADDRESS", "22.7");
        // Once an address exists, home falls through to the fix check and gets the waiting toast.
        assertNull(click(R.id.main_home));
        assertEquals(WAIT, toast());
        TemperaryValues.currentMyLoc = fix();
        for (int id : search) {
            main.findViewById(id).performClick();
            // Both search entries start SearchPoiActivity for a result with request code 200 and
            // pointType 1.
            IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(200, r.requestCode);
            assertEquals(SearchPoiActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(1, r.intent.getIntExtra("pointType", 0));
        }
        // Home ends at the saved 22.6 and company at 22.7.
        assertRoute(click(R.id.main_home), 22.6);
        assertRoute(click(R.id.main_hcompany), 22.7);
    }

    /** The audio button writes the 深圳市 road-name frame to the connected HUD. */
    @Test
    public void audioSendsRoadNameFrame() throws Exception {
        // Gets from HudConnectionTest the BluetoothGatt that the audio button writes to.
        BluetoothGatt gatt = HudConnectionTest.connectedHud();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The callback already registered is kept so the wrapper can pass each write on. Without
        // that, the app's own write handling would never run.
        BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Each written value is appended, so out holds the whole frame even when it spans
                // several writes.
                out.write(c.getValue(), 0, c.getValue().length);
                cb.onCharacteristicWrite(g, c, status);
            }
        });
        // Nothing is idled after the click, so the whole frame must be written during the click
        // itself.
        main.findViewById(R.id.main_audio).performClick();
        // '^' Base64(31 30 | checksum 05 7A | 07 06 | length 06 | GBK 深圳市 C9EE DBDA CAD0) '$'
        assertEquals("^MTAFegcGBsnu29rK0A==$", out.toString("US-ASCII"));
    }
}
