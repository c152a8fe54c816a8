/*
 * Robolectric tests that record every chunk RouteNaviActivity writes to a faked BLE head-up
 * display and check the frames those chunks carry. setUp builds an enabled adapter with one
 * scanned device named "WYHUD", lets MyBleManger connect to it and discover one writable
 * characteristic, then wraps the GATT callback so each written value lands in chunks. Before the
 * tests run, a drive route is planned. Each test starts the activity with start, feeds it
 * navigation callbacks and steps time with run. It then uses frames or last to split the byte
 * stream into checked frames and select them by the type byte at index 5.
 */
package com.solrerix.mapapp.navigation;

import static java.util.Arrays.asList;
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.*;
import com.solrerix.mapapp.MyBleManger;
import com.solrerix.mapapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RouteNaviActivityTest {
    /**
     * Filled by the write callbacks off the test thread and read by the test thread, hence
     * synchronized.
     */
    private final List<byte[]> chunks = Collections.synchronizedList(new ArrayList<byte[]>());
    private RouteNaviActivity a;
    /** While hold is set, each chunk's write waits for it, and writing opens when the first has begun. */
    private volatile CountDownLatch hold, writing;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
        shadowOf(ad).setEnabled(true);
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dev).setName("WYHUD");
        // Lets initNewBle find a device named "WYHUD", reported with RSSI -50.
        shadowOf(ad.getBluetoothLeScanner()).addScanResult(new ScanResult(dev, null, -50, 0));
        MyBleManger.getInstance().initNewBle();
        // get(0) needs initNewBle to have opened a GATT connection to the scanned device by now.
        BluetoothGatt gatt = shadowOf(dev).getBluetoothGatts().get(0);
        BluetoothGattService s = new BluetoothGattService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"), 0);
        s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        // Registered before the connection change below, so it is there to be found once the
        // device reports connected.
        shadowOf(gatt).addDiscoverableService(s);
        shadowOf(dev).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        // Runs the connection callbacks queued on the main looper before the callback is read and
        // wrapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's own callback is kept and called last, so its completion handling still
        // runs after each recorded and possibly held write.
        final BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int st) {
                // Recorded before any hold, so a chunk that is still blocked already counts as
                // sent.
                chunks.add(c.getValue());
                try {
                    // writing must be set before hold, as endFramesOnLeaveAndSlowWrites does;
                    // otherwise a write could see hold set and writing still null.
                    if (hold != null) {
                        writing.countDown();
                        hold.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                cb.onCharacteristicWrite(g, c, st);
            }
        });
        // Two points on the same longitude, 0.0008° of latitude apart; the idle lets the route
        // result arrive before any activity starts.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).calculateDriveRoute(
                asList(new NaviLatLng(22.5, 114)), asList(new NaviLatLng(22.5008, 114)), null, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(boolean gps) {
        // gps false gives emulated navigation (navi mode 1), true gives real navigation (mode 0),
        // as the tests assert.
        a = Robolectric.buildActivity(RouteNaviActivity.class, new Intent().putExtra("gps", gps)).setup().get();
    }

    /** Steps the main looper 120 ms at a time, joining each chunk's writer thread. */
    private void run(int ms) throws Exception {
        // A call of 240 runs two steps, while a call of 100 still runs one whole 120 ms step.
        for (int t = 0; t < ms; t += 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            Thread[] all = new Thread[99];
            // Thread.enumerate fills at most 99 slots and returns how many. Threads with Java's
            // default "Thread-" names are joined for up to 1 s each, so writes started in a step
            // finish before the next step.
            for (int i = Thread.enumerate(all); i-- > 0; )
                if (all[i].getName().startsWith("Thread-")) all[i].join(1000);
        }
    }

    /** Reassembles the chunks, checks framing and checksums, returns the decoded bodies of one type. */
    private List<byte[]> frames(int type) {
        StringBuilder all = new StringBuilder();
        for (byte[] c : chunks) {
            // No chunk may exceed the 20-byte payload of a default BLE write.
            assertTrue(c.length <= 20);
            all.append(new String(c));
        }
        // The stream must be whole ^…$ frames, optionally followed by one unfinished frame at the
        // end.
        assertTrue(all.toString().matches("(\\^[A-Za-z0-9+/=]+\\$)*(\\^[A-Za-z0-9+/=]*)?"));
        List<byte[]> r = new ArrayList<>();
        Matcher m = Pattern.compile("\\^([^$]*)\\$").matcher(all);
        while (m.find()) {
            byte[] b = Base64.decode(m.group(1), 0);
            int sum = 0;
            // The checksum is the sum of all unsigned bytes except 2 and 3, stored big-endian in
            // bytes 2–3. For the end frame {0x31,0x30,0,0x6D,7,5,0} that sum is 49+48+7+5 = 109 =
            // 0x6D.
            for (int i = 0; i < b.length; i++) if (i != 2 && i != 3) sum += b[i] & 255;
            assertEquals(sum, (b[2] & 255) << 8 | b[3] & 255);
            assertEquals("10", new String(b, 0, 2));
            // The pattern needs a closing $, so a trailing unfinished frame is never returned.
            if (b[5] == type) r.add(b);
        }
        return r;
    }

    private byte[] last(int type) {
        List<byte[]> f = frames(type);
        // Throws IndexOutOfBoundsException when no frame of that type was sent.
        return f.get(f.size() - 1);
    }

    private static AMapLaneInfo lane(String id, boolean rec) {
        return new AMapLaneInfo(id.toCharArray(), rec);
    }

    /** Emulated run: turn frames stream to the HUD, then three end frames, then the screen closes. */
    @Test
    public void emulatedRunStreamsFramesAndEnds() throws Exception {
        start(false);
        // The route ends on its own at some point between 5760 ms and 6120 ms.
        assertEquals(1, a.mAMapNaviView.getNaviMode());
        run(5760);
        assertFalse(a.isFinishing());
        run(360);
        assertTrue(a.isFinishing());
        assertFalse(frames(1).isEmpty());
        for (int i = 1; i <= 3; i++) {
            // Seven body bytes take 12 Base64 characters with padding, so each end frame fills one
            // 14-byte chunk.
            String c = new String(chunks.get(chunks.size() - i));
            assertTrue(c.matches("\\^.{12}\\$"));
            assertArrayEquals(new byte[]{0x31, 0x30, 0, 0x6D, 7, 5, 0}, Base64.decode(c.substring(1, 13), 0));
        }
        // Exactly three type-5 frames appear, all at the end.
        assertEquals(3, frames(5).size());
    }

    /** Leaving before the end still sends the three end frames; a chunk still being written is neither sent again nor skips the next. */
    @Test
    public void endFramesOnLeaveAndSlowWrites() throws Exception {
        // An activity destroyed at once must still send its three end frames.
        Robolectric.buildActivity(RouteNaviActivity.class, new Intent().putExtra("gps", true)).setup().destroy();
        run(3000);
        assertEquals(3, frames(5).size());
        // Cleared so the frames below come only from the second activity.
        chunks.clear();
        start(true);
        writing = new CountDownLatch(1);
        hold = new CountDownLatch(1);
        a.onNaviRouteNotify(new AMapNaviRouteNotifyData(9));
        a.onNaviRouteNotify(new AMapNaviRouteNotifyData(10));
        // The first step starts the write of the first chunk, which then blocks in the callback
        // until hold opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertTrue(writing.await(5, TimeUnit.SECONDS));
        // Time passes while that chunk is still held; the activity must neither resend it nor move
        // past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        hold.countDown();
        // Two further steps, each joining the writer threads, let the remaining chunks go out
        // after the release.
        run(240);
        List<byte[]> f = frames(7);
        assertEquals(2, f.size());
        // The notify code sits at byte 6, and the two frames arrive in call order.
        assertEquals(9, f.get(0)[6]);
        assertEquals(10, f.get(1)[6]);
    }

    /** Lane codes (recommended high bit, unknown 0x0f, unfilled 15), hideLaneInfo, special-road notify. */
    @Test
    public void laneAndNotifyFrames() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("DIRECTION", 0).edit().putInt("DIRECTION", 1).commit();
        start(true);
        assertEquals(0, a.mAMapNaviView.getNaviMode());
        a.showLaneInfo(new AMapLaneInfo[]{lane("00", false), lane("9F", true), lane("A0", false),
                lane("CF", true), lane("X0", false), lane("5F", false)}, null, null);
        a.hideLaneInfo();
        a.onNaviRouteNotify(new AMapNaviRouteNotifyData(9));
        run(120);
        // After one 120 ms step only a single full 20-byte chunk has been written.
        assertEquals(20, chunks.get(0).length);
        assertEquals(1, chunks.size());
        run(1080);
        List<byte[]> f = frames(4);
        assertArrayEquals(new byte[]{0, (byte) 0x89, 10, (byte) 0x8C, 15, 5, 15, 15, 15, 15, 15, 15},
                copyOfRange(f.get(0), 6, 18));
        byte[] none = new byte[12];
        Arrays.fill(none, (byte) 15);
        // After hideLaneInfo the next lane frame carries 15 in all twelve slots.
        assertArrayEquals(none, copyOfRange(f.get(1), 6, 18));
        assertArrayEquals(new byte[]{9, 0, 0, 0}, copyOfRange(last(7), 6, 10));
    }

    /** Camera flag and low 16 bits of distance; speed codes 30..120 -> 1..10, else 0. */
    @Test
    public void cameraAndSpeedFrames() throws Exception {
        start(true);
        // Each case is {distance, speed, flag, distance high, distance low, speed code}. 300 m is
        // 0x012C, giving 1 and 44. 70000 is 0x11170, whose low 16 bits give 0x11 and 0x70. 80 km/h
        // gives (80−30)/10+1 = 6. 125 and 35 both give 0, and distance 0 clears the flag.
        int[][] cases = {{0, 30, 0, 0, 0, 1}, {300, 80, 1, 1, 44, 6}, {70000, 125, 1, 0x11, 0x70, 0},
                {5, 120, 1, 0, 5, 10}, {9, 35, 1, 0, 9, 0}};
        for (int[] c : cases) {
            a.updateCameraInfo(new AMapNaviCameraInfo[]{new AMapNaviCameraInfo(c[0], c[1])});
            run(2000);
            byte[] cam = last(3);
            assertArrayEquals(new byte[]{(byte) c[2], (byte) c[3], (byte) c[4]}, copyOfRange(cam, 6, 9));
            assertEquals(c[5], last(2)[6]);
        }
    }

    /** Remaining time in rounded minutes as hours/minutes, distance in 100 m (low 16 bits); turn and road-name frames. */
    @Test
    public void remainingTimeDistanceTurnAndRoadFrames() throws Exception {
        start(true);
        // Each case is {seconds, metres, hours, minutes, distance high, distance low}. 5430 s is
        // 90.5 min, which rounds to 91, or 1 h 31. 123456 m is 1234.56 units of 100 m, which
        // rounds to 1235 = 0x04D3. 8000000 m gives 80000 = 0x13880, whose low 16 bits are 0x3880.
        int[][] cases = {{5430, 123456, 1, 31, 4, 0xD3}, {89, 8000000, 0, 1, 0x38, 0x80}};
        for (int[] c : cases) {
            NaviInfo n = new NaviInfo();
            n.setIconType(2);
            n.setCurStepRetainDistance(70000);
            n.setNextRoadName("深南大道");
            n.setPathRetainTime(c[0]);
            n.setPathRetainDistance(c[1]);
            a.onNaviInfoUpdate(n);
            run(6000);
            byte[] want = {(byte) c[2], (byte) c[3], (byte) c[4], (byte) c[5]};
            assertArrayEquals(want, copyOfRange(last(9), 6, 10));
            byte[] turn = last(1);
            assertArrayEquals(want, copyOfRange(turn, 14, 18));
            // Bytes 7 and 8–9 hold icon type 2 and the low 16 bits of 70000 (0x1170).
            assertArrayEquals(new byte[]{0, 2, 0x11, 0x70, 0, 0, 1}, copyOfRange(turn, 6, 13));
            byte[] road = last(6);
            // Byte 6 is the GBK length: 8 bytes for four Chinese characters.
            assertEquals(8, road[6]);
            assertArrayEquals("深南大道".getBytes("GBK"), copyOfRange(road, 7, 15));
        }
    }
}
