/*
 * Tests the settings screen: links to other screens, the dialog that chooses which saved address
 * to set, and the dialog that stores the map view direction. pick() opens a dialog from a row,
 * clicks one of its items, and checks that the click dismissed it. The open and checkLinks helpers
 * come from AgreementActivityTest.
 */
package com.solrerix.mapapp.activity;

import static com.solrerix.mapapp.activity.AgreementActivityTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.*;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TestSupport;
import com.solrerix.mapapp.search.SearchPoiActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ActivityController<SettingActivity> c;
    private Activity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Set up once per test. The direction test pauses and resumes this same controller to make
        // the screen reread preferences.
        c = Robolectric.buildActivity(SettingActivity.class).setup();
        a = c.get();
    }

    private TextView pick(int open, int item) {
        a.findViewById(open).performClick();
        // ShadowDialog tracks the most recently shown dialog, which here is the one the row just
        // opened.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d.findViewById(item);
        t.performClick();
        // Picking an item must also close the dialog.
        assertFalse(d.isShowing());
        return t;
    }

    /** About shows name and version; preferences, HUD name and both texts open their screens. */
    @Test
    public void opensScreens() {
        // open() clicks the row and returns the started class name, consuming that intent.
        assertEquals(AboutActivity.class.getName(), open(a, R.id.setting_about));
        // Built on its own with no intent, since the version text needs no extras.
        TextView v = Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.about_version);
        assertEquals("版本 1.0", v.getText() + "");
        // The app name is expected in the second child of the version text's parent, so this
        // depends on that layout order.
        assertEquals(a.getString(R.string.app_name), ((TextView) ((ViewGroup) v.getParent()).getChildAt(1)).getText() + "");
        assertEquals(RoadFreferActivity.class.getName(), open(a, R.id.setting_road_prfer));
        assertEquals(SetBlenameActivity.class.getName(), open(a, R.id.setting_ble_name));
        // Proves that the settings links open the same reader with CONTENT_TYPE 1 and 2 as the
        // agreement screen does.
        AgreementActivityTest.checkLinks(a, R.id.setting_yinsi, R.id.setting_xieyi);
    }

    /** The address dialog labels saved addresses and opens search as pointType 3/300 and 4/400. */
    @Test
    public void addressDialog() {
        // Each saved address appears in brackets after its label, for example A after the home
        // label.
        a.getSharedPreferences("HOME_ADDRESS", 0).edit().putString("ADDRESS", "A").apply();
        a.getSharedPreferences("COMPANY_ADDRESS", 0).edit().putString("ADDRESS", "B").apply();
        // Each pair holds an item id and its pointType. The request code is pointType times 100,
        // so home is 3/300 and company 4/400.
        for (int[] k : new int[][] {{R.id.choose_addresstype_home, 3}, {R.id.choose_addresstype_company, 4}}) {
            assertEquals(k[1] == 3 ? "家(A)" : "公司(B)", pick(R.id.setting_setaddress, k[0]).getText() + "");
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(SearchPoiActivity.class.getName(), r.intent.getComponent().getClassName());
            // Joined as text so one assertion checks both. For home, "3" plus "300" must equal
            // "3300".
            assertEquals(k[1] + "" + k[1] * 100, r.intent.getIntExtra("pointType", 0) + "" + r.requestCode);
        }
    }

    /** The direction dialog stores DIRECTION 1/2 with its label; resume reads it back. */
    @Test
    public void direction() {
        TextView t = a.findViewById(R.id.setting_tv_direction);
        // Indexed by the stored DIRECTION value; index 0 is unused.
        String[] l = {"", "导航视角(车头向上)", "导航视角(北向上)"};
        // With nothing stored, the label shows l[2].
        assertEquals(l[2], t.getText() + "");
        for (int d = 1; d < 3; d++) {
            // d equal to 1 picks the head item and d equal to 2 picks the north item.
            pick(R.id.setting_rl_direction, d == 1 ? R.id.choose_direction_head : R.id.choose_direction_north);
            // Label and stored value are joined, so d=1 expects l[1] followed by "1".
            assertEquals(l[d] + d, t.getText() + "" + a.getSharedPreferences("DIRECTION", 0).getInt("DIRECTION", 0));
            // Clearing the label first proves that resume rewrites it from the stored value and
            // that the text did not simply stay.
            t.setText("");
            c.pause().resume();
            assertEquals(l[d], t.getText() + "");
        }
    }

    /** SearchActivity shows its layout. */
    @Test
    public void searchShowsLayout() {
        Activity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Checks only that the root view of the layout under the content frame is a LinearLayout.
        assertTrue(((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }
}
