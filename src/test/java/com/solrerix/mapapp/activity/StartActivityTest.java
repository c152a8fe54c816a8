/*
 * Tests the launch screen, which checks Bluetooth LE support and runtime permissions before
 * opening MainActivity and closing. setUp declares the BLE feature present and takes the default
 * adapter, whose shadow each test switches on, off or unsupported. start() optionally grants all
 * five permissions on the application and builds the activity through setup(). Missing support or
 * a refused permission must end in a toast, a finishing screen and no MainActivity.
 */
package com.solrerix.mapapp.activity;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static com.solrerix.mapapp.activity.AgreementActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import com.solrerix.mapapp.TestSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;
    private BluetoothAdapter ba;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Declared present by default; unsupportedCloses turns it off for its first case.
        shadowOf(app.getPackageManager()).setSystemFeature(FEATURE_BLUETOOTH_LE, true);
        ba = BluetoothAdapter.getDefaultAdapter();
    }

    private Activity start(boolean grant) {
        // Granted before setup(), so the activity already holds all five when it checks them.
        if (grant) shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
                READ_PHONE_STATE, BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** All granted: Bluetooth off only warns; MainActivity opens, the HUD scan starts, the screen closes. */
    @Test
    public void grantedOpensMainAndScans() {
        // With Bluetooth off the screen still opens MainActivity and only warns.
        shadowOf(ba).setEnabled(false);
        assertEquals(MainActivity.class.getName(), next(start(true)));
        assertEquals("请先打开蓝牙!", ShadowToast.getTextOfLatestToast());
        shadowOf(ba).setEnabled(true);
        Activity a = start(true);
        assertEquals(MainActivity.class.getName(), next(a));
        // A scan callback registered on the LE scanner shows that the HUD scan began.
        assertFalse(shadowOf(ba.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertTrue(a.isFinishing());
    }

    /** No BLE feature or no adapter: toast and close, even with every permission granted. */
    @Test
    public void unsupportedCloses() {
        shadowOf(app.getPackageManager()).setSystemFeature(FEATURE_BLUETOOTH_LE, false);
        Activity a = start(true);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("本机不支持低功耗蓝牙!", ShadowToast.getTextOfLatestToast());
        // The BLE feature is still off at this point, yet the expected toast is the hardware one.
        // The adapter check therefore decides before the feature check.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        a = start(true);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("本机没有找到蓝牙硬件或驱动!", ShadowToast.getTextOfLatestToast());
    }

    /** A refused permission: toast, close, no MainActivity. */
    @Test
    public void refusedCloses() {
        Activity a = start(false);
        // Without grants, the activity starts the system permission request. Its intent carries
        // the requested permission names.
        Intent r = shadowOf(a).getNextStartedActivity();
        String[] names = r.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Only the first permission is denied. The rest stay 0, which is PERMISSION_GRANTED, so a
        // single refusal is enough to close.
        int[] res = new int[names.length];
        res[0] = PERMISSION_DENIED;
        // Feeds the permission outcome back to the activity as if the system request had returned
        // it.
        shadowOf(a).receiveResult(r, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, res));
        // Result handling may post work, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开必要权限以免影响正常使用!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
