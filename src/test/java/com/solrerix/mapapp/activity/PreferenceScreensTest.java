/*
 * Tests two preference screens. Route preferences are mirrored in the static TemperaryValues
 * roadPrefer flags and saved to the ROAD_PREFER file, and the HUD Bluetooth name is the second
 * screen. on() turns the four flags into a four-digit string, so each click's effect is checked by
 * one assertion.
 */
package com.solrerix.mapapp.activity;

import static com.solrerix.mapapp.TemperaryValues.*;
import static org.junit.Assert.*;
import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import java.util.Map;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TestSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static String on() {
        // The digits follow flags 1 to 4. From the click trace below, these are avoid-crowd,
        // avoid-cost, avoid-highway and prefer-highway.
        return "" + (roadPrefer1 ? 1 : 0) + (roadPrefer2 ? 1 : 0) + (roadPrefer3 ? 1 : 0) + (roadPrefer4 ? 1 : 0);
    }

    /** Switches load on resume, prefer-highway excludes avoid-tolls/avoid-highway, all saved on stop. */
    @Test
    public void roadPreferences() {
        SharedPreferences road = RuntimeEnvironment.getApplication().getSharedPreferences("ROAD_PREFER", 0);
        // Three avoid options are stored as true before the screen opens, so resume must load them
        // as 1110.
        road.edit().putBoolean("AVOID_CROWD", true).putBoolean("AVOID_COST", true).putBoolean("AVOID_HIGHSPEED", true).apply();
        ActivityController<RoadFreferActivity> c = Robolectric.buildActivity(RoadFreferActivity.class).setup();
        Activity a = c.get();
        assertEquals("1110", on());
        int h = R.id.road_prefer_highspeed;
        int[] clicks = {h, h, R.id.road_prefer_avoidcost, h, R.id.road_prefer_avoidhighspeed, R.id.road_prefer_avoidcrowd, h};
        // Trace from 1110: highway on clears avoid-cost and avoid-highway (1001); highway off
        // (1000); avoid-cost on (1100); highway on clears cost (1001); avoid-highway on clears
        // highway (1010); avoid-crowd off (0010); highway on clears avoid-highway (0001).
        String[] want = {"1001", "1000", "1100", "1001", "1010", "0010", "0001"};
        for (int i = 0; i < clicks.length; i++) {
            a.findViewById(clicks[i]).performClick();
            assertEquals(want[i], on());
        }
        // Saving happens on stop, so pause().stop() must run before the file is read.
        c.pause().stop();
        // Comparing with getAll() as a whole also proves that no other key was written. The final
        // 0001 lands as three false values and PREFER_HIGNSPEED true.
        assertEquals(Map.of("AVOID_CROWD", false, "AVOID_COST", false, "AVOID_HIGHSPEED", false, "PREFER_HIGNSPEED", true), road.getAll());
    }

    /** HUD name: default WYHUD, a trimmed name saved, a blank one refused and the saved one shown again. */
    @Test
    public void hudName() {
        ActivityController<SetBlenameActivity> c = Robolectric.buildActivity(SetBlenameActivity.class).setup();
        Activity a = c.get();
        EditText t = a.findViewById(R.id.setblename_text);
        // With nothing saved, the field shows the default name.
        assertEquals("WYHUD", t.getText() + "");
        t.setText("  HUD2 ");
        a.findViewById(R.id.setblename_save).performClick();
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // A whitespace-only name counts as empty and is refused.
        t.setText("  ");
        a.findViewById(R.id.setblename_save).performClick();
        assertEquals("请输入蓝牙名称！", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        // Resume reloads the saved value, which is the trimmed name from the first save and not
        // the refused blank.
        assertEquals("HUD2", t.getText() + "");
    }
}
