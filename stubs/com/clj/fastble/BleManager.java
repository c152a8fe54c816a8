// Stand-in for FastBle's BleManager: scans for the HUD by name, connects its GATT and writes split data, on android.bluetooth.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scan and connection callbacks run on the main thread; connect success is reported once the
 * services are discovered. write() may run on any thread: it writes the pieces in order, each
 * after the previous one's onCharacteristicWrite, and reports on the calling thread.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    private static BleManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Connected GATTs by MAC, first connected first. */
    private final Map<String, BluetoothGatt> gatts = new LinkedHashMap<>();
    /**
     * Writes to every device share this lock and the single ack slot, so they run one at a time
     * across devices, whereas FastBle keeps a writer per connected device.
     */
    private final Object writeLock = new Object();
    private final Object ack = new Object();
    private int writeStatus;
    private Application application;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        application = app;
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMs) {
        reConnectCount = count;
        reConnectInterval = intervalMs;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long ms) {
        connectOverTime = ms;
        return this;
    }

    public BleManager setOperateTimeout(int ms) {
        operateTimeout = ms;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        rule = config;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) adapter.enable();
    }

    /** Scans until the first device whose name fits the rule, then connects it. */
    public void scanAndConnect(BleScanAndConnectCallback callback) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        callback.onScanStarted(scanner != null);
        if (scanner == null) {
            callback.onScanFinished(null);
            return;
        }
        Scan scan = new Scan(scanner, callback);
        handler.postDelayed(scan, rule.getScanTimeOut());
        scanner.startScan(null, new ScanSettings.Builder().build(), scan);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        synchronized (gatts) {
            for (BluetoothGatt g : gatts.values()) list.add(new BleDevice(g.getDevice()));
        }
        return list;
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        BluetoothGatt gatt;
        synchronized (gatts) {
            gatt = gatts.get(bleDevice.getMac());
        }
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(UUID.fromString(writeUuid));
        if (ch == null) {
            callback.onWriteFailure(new BleException("device not connected or characteristic not found"));
            return;
        }
        int total = (data.length + splitWriteNum - 1) / splitWriteNum;
        // FastBle's write returns before the pieces are sent. This one holds the calling thread
        // for up to operateTimeout per piece, and it reports each piece before sending the next.
        synchronized (writeLock) {
            for (int i = 0; i < total; i++) {
                byte[] piece = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
                if (!writePiece(gatt, ch, piece)) {
                    callback.onWriteFailure(new BleException("write failed at piece " + (i + 1) + "/" + total));
                    return;
                }
                callback.onWriteSuccess(i + 1, total, piece);
            }
        }
    }

    /** Writes one piece and waits at most the operate timeout for its onCharacteristicWrite. */
    private boolean writePiece(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] piece) {
        synchronized (ack) {
            writeStatus = -1;
            ch.setValue(piece);
            if (!gatt.writeCharacteristic(ch)) return false;
            try {
                if (writeStatus == -1) ack.wait(operateTimeout);
            } catch (InterruptedException e) {
                return false;
            }
            return writeStatus == BluetoothGatt.GATT_SUCCESS;
        }
    }

    /** One scan; run() is its timeout. */
    private class Scan extends ScanCallback implements Runnable {
        private final BluetoothLeScanner scanner;
        private final BleScanAndConnectCallback callback;
        private boolean done;

        Scan(BluetoothLeScanner scanner, BleScanAndConnectCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDevice device = new BleDevice(result.getDevice());
            if (done || !rule.matches(device.getName())) return;
            callback.onScanning(device);
            finish(device);
            callback.onStartConnect();
            new Link(device, callback).connect();
        }

        @Override
        public void run() {
            if (!done) finish(null);
        }

        private void finish(BleDevice device) {
            done = true;
            handler.removeCallbacks(this);
            scanner.stopScan(this);
            callback.onScanFinished(device);
        }
    }

    /** The GATT connection to one device, with its retries; GATT events are handled on the main thread. */
    private class Link extends BluetoothGattCallback {
        private final BleDevice device;
        private final BleScanAndConnectCallback callback;
        private int retries = reConnectCount;
        private boolean connected;
        private BluetoothGatt gatt;
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                lost(gatt, BluetoothGatt.GATT_FAILURE);
            }
        };

        Link(BleDevice device, BleScanAndConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            handler.postDelayed(timeout, connectOverTime);
            gatt = device.getDevice().connectGatt(application, rule.isAutoConnect(), this);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            if (log) Log.d(TAG, device.getMac() + " state " + newState + " status " + status);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        handler.removeCallbacks(timeout);
                        connected = true;
                        synchronized (gatts) {
                            gatts.put(device.getMac(), g);
                        }
                        if (!g.discoverServices()) lost(g, status);
                    } else {
                        lost(g, status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onConnectSuccess(device, g, status);
                    } else {
                        lost(g, status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (ack) {
                writeStatus = status;
                ack.notifyAll();
            }
        }

        /** Ends this attempt: a connected link reports the disconnection, otherwise it retries or fails. */
        private void lost(BluetoothGatt g, int status) {
            handler.removeCallbacks(timeout);
            if (g != null) g.close();
            gatt = null;
            if (connected) {
                connected = false;
                synchronized (gatts) {
                    gatts.remove(device.getMac());
                }
                // The first argument is always false, meaning a passive disconnection. This stub
                // has no disconnect(), so FastBle's true for a disconnect the app asked for never
                // occurs.
                callback.onDisConnected(false, device, g, status);
            } else if (retries-- > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, reConnectInterval);
            } else {
                callback.onConnectFail(device, new BleException("connect failed, status " + status));
            }
        }
    }
}
