/*
 * Drives the saved-address list screen, with entries written straight into the SQLiteUtils
 * singleton that the screen lists. Each test fills or changes the database, then builds the
 * activity through its controller. Rows are read back through row(), which lays out the
 * XRecyclerView by hand so that the wanted view holder exists. Pausing and resuming the controller
 * is how a test makes the screen reload after the database changed underneath it.
 */
package com.solrerix.mapapp.activity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.TestSupport;
import com.solrerix.mapapp.dao.AddressListEntity;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.search.SearchPoiActivity;
import com.solrerix.mapapp.utils.SQLiteUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    /**
     * Cleared by TestSupport.reset() before getInstance, so rows written by earlier tests do not
     * show up here.
     */
    private SQLiteUtils db;
    private ActivityController<AddressListActivity> c;
    private AddressListActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = SQLiteUtils.getInstance();
        // Only built here, not set up, so each test decides which rows exist before the first load
        // runs.
        c = Robolectric.buildActivity(AddressListActivity.class);
    }

    private void add(String name) {
        // Every entry gets the coordinates 22.5 and 114.1 as text. addedRowRoutes expects these as
        // endLat and endLon.
        db.addContacts(new AddressListEntity(null, name, "22.5", "114.1"));
    }

    private View row(int i, int id) {
        // Runs queued main-looper work first, so adapter updates posted by the activity are
        // applied before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView rv = a.findViewById(R.id.addresslist_recyler);
        // Scrolling first makes the position attachable even when it lies past the first screen.
        // Position 30, the footer with 30 entries, is such a case.
        rv.scrollToPosition(i);
        // Robolectric does no real layout pass, so the list is measured and laid out at a fixed
        // 480 by 800. Without this, findViewHolderForAdapterPosition returns null and the line
        // below throws NullPointerException.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 480, 800);
        // The id is searched only inside this holder's item view, so ids that every row shares
        // resolve to the row at position i.
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    /** The edit toggle shows delete controls; a delete drops the row from list and database. */
    @Test
    public void editDeletes() {
        add("A");
        add("B");
        // Built after both inserts, so the very first load lists A at position 0 and B at position
        // 1.
        a = c.setup().get();
        TextView edit = a.findViewById(R.id.addresslist_edit);
        assertEquals("A", ((TextView) row(0, R.id.item_address_text)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.item_address_delete).getVisibility());
        edit.performClick();
        assertEquals("确定", edit.getText().toString());
        // Deleting row 0 removes A, so B moves up to position 0. Its delete control stays visible
        // because edit mode is still on.
        row(0, R.id.item_address_delete).performClick();
        assertEquals("B", ((TextView) row(0, R.id.item_address_text)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.item_address_delete).getVisibility());
        // One of the two stored entries is left, so the delete reached the database and not only
        // the adapter.
        assertEquals(1, db.selectAllContacts().size());
        ((View) row(0, R.id.item_address_text).getParent()).performClick();
        // While editing, a tap on the row itself, which is the text view's parent, must start
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, row(0, R.id.item_address_delete).getVisibility());
    }

    /** The footer hides at 30 entries, shows below; its add opens search (type 5, request 500). */
    @Test
    public void footerHidesAt30AndAdds() {
        // Thirty entries fill positions 0 to 29, so position 30 is the footer.
        for (int i = 0; i < 30; i++) add("P" + i);
        a = c.setup().get();
        View footer = row(30, R.id.footer_addresslist_addimg);
        assertEquals(View.GONE, footer.getVisibility());
        // The deletion happens between pause and resume, so the resumed screen reloads 29 entries.
        // footer still holds the view fetched earlier, so the check below needs the reload to
        // update that same view.
        c.pause();
        db.deleteContacts((AddressListEntity) db.selectAllContacts().get(0));
        c.resume();
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchPoiActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(5, r.intent.getIntExtra("pointType", 0));
        assertEquals(500, r.requestCode);
    }

    /** An address added while paused shows on resume; its tap waits for a fix, then routes to it. */
    @Test
    public void addedRowRoutes() {
        // Set up on an empty database, so the row appears only when resume reloads after the
        // insert.
        a = c.setup().get();
        c.pause();
        add("S");
        c.resume();
        View item = row(0, R.id.item_address_text);
        assertEquals("S", ((TextView) item).getText().toString());
        item = (View) item.getParent();
        item.performClick();
        // currentMyLoc is still null after reset(), so the tap only toasts and opens nothing.
        assertEquals("正在获取当前位置，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(39.9);
        loc.setLongitude(116.4);
        // The screen reads the fix from this shared static, so no location callback is needed.
        TemperaryValues.currentMyLoc = loc;
        item.performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(RestRouteShowActivity.class.getName(), it.getComponent().getClassName());
        // The start comes from the fix and the end from the entry stored as text. Exact comparison
        // with delta 0 works because parsing "22.5" yields the same double as the literal 22.5.
        assertEquals(39.9, it.getDoubleExtra("startLat", 0), 0);
        assertEquals(116.4, it.getDoubleExtra("startLon", 0), 0);
        assertEquals(22.5, it.getDoubleExtra("endLat", 0), 0);
        assertEquals(114.1, it.getDoubleExtra("endLon", 0), 0);
    }
}
