/*
 * Robolectric tests that drive MyBleManger against shadow Bluetooth objects and check the
 * connection status MainActivity shows. connectedHud arranges a scan hit for the default name,
 * lets the manager connect, offers a service and reports the link up. The second test steps the
 * main looper clock to follow the scan schedule when the saved name is not found.
 */
package com.solrerix.mapapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerix.mapapp.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HudConnectionTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // setup() takes the activity through create, start and resume, so the status views exist
        // before any assertion reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static BluetoothDevice hud(String name) {
        // The address ends in the hex code of the name's first character, so MYHUD gives
        // 00:11:22:33:44:4D.
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance(String.format("00:11:22:33:44:%02X", (int) name.charAt(0)));
        shadowOf(dev).setName(name);
        return dev;
    }

    private static ShadowBluetoothLeScanner scanner() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /** Bluetooth on, starts the link and connects the default-named HUD; its GATT. */
    public static BluetoothGatt connectedHud() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice dev = hud(Constants.ble_name);
        scanner().addScanResult(new ScanResult(dev, null, -50, 0));
        MyBleManger.getInstance().initNewBle();
        // Reads the first GATT right after initNewBle without idling, so this depends on the scan
        // hit leading to a GATT connection before initNewBle returns.
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
        // The offered service carries the manager's service UUID and one writable characteristic,
        // for discovery after the connection change.
        BluetoothGattService s = new BluetoothGattService(MyBleManger.UUID_SERVICE, 0);
        UUID write = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
        s.addCharacteristic(new BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(0);
        return gatt;
    }

    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private void assertStatus(String text, int image) {
        assertEquals(text, ((TextView) main.findViewById(R.id.main_status_tv)).getText().toString());
        assertEquals(image, shadowOf(((ImageView) main.findViewById(R.id.main_status_iv)).getDrawable()).getCreatedFromResId());
    }

    /** The default-named HUD found by the scan connects: 已连接; its loss shows 未连接. */
    @Test
    public void hudFoundConnectsAndShowsConnected() {
        BluetoothGatt gatt = connectedHud();
        assertStatus("已连接", R.mipmap.linked);
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        assertStatus("未连接", R.mipmap.not_linked);
    }

    /** Bluetooth off: enabled, retried; a scan missing the saved name shows 未连接 and scans again. */
    @Test
    public void scanMissesSavedNameAndRetries() {
        // Saves MYHUD as the wanted name, so the default-named device added below must not be
        // connected.
        main.getSharedPreferences("BLE_NAME", 0).edit().putString("NAME", "MYHUD").commit();
        BluetoothDevice other = hud(Constants.ble_name);
        MyBleManger.getInstance().initNewBle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        scanner().addScanResult(new ScanResult(other, null, -50, 0));
        // With Bluetooth only just enabled, no scan has started yet; the scan begins after 5 s of
        // looper time.
        assertTrue(scanner().getScanCallbacks().isEmpty());
        idle(5);
        assertEquals(1, scanner().getScanCallbacks().size());
        // By 15 s the scan has ended without connecting to the other device, and the status reads
        // 未连接.
        idle(10);
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertStatus("未连接", R.mipmap.not_linked);
        // At 20 s a new scan is running; passing a MYHUD result straight to its callback makes
        // exactly one connection.
        idle(5);
        BluetoothDevice mine = hud("MYHUD");
        scanner().getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(mine, null, -50, 0));
        assertEquals(1, shadowOf(mine).getBluetoothGatts().size());
    }
}
