/*
 * Keeps one app-wide manager that scans for a BLE device by advertised name through the FastBle
 * library, connects to it, and keeps retrying until connected. init must run first so the
 * Application and the local broadcast manager are held; initNewBle then configures the library and
 * calls scanNewBle. The scan-and-connect callback sends every failure (nothing found, connect
 * error, disconnect) to setFail and success to setConnectSuccess, and both update
 * TemperaryValues.isBleConnected and broadcast Constants.status_intent with status_type 0 or 1.
 * Failures and a disabled adapter schedule scanRun on the handler, which calls scanNewBle again
 * after 5 seconds.
 */
package com.solrerix.mapapp;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.solrerix.mapapp.utils.MyLogUtil;

import java.util.UUID;

public class MyBleManger {
    public static MyBleManger instance;
    private Application application;
    private LocalBroadcastManager localBroadcastManager;
    public static final UUID UUID_SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    /**
     * Lazily creates the shared instance on first call; the Handler field is created with it, so
     * retries post to the Looper of the thread that made that first call.
     */
    public static MyBleManger getInstance(){
        if (instance==null){
            instance=new MyBleManger();
        }
        return instance;
    }
    public void init(Application application){
        this.application=application;
        localBroadcastManager=LocalBroadcastManager.getInstance(application);
    }
    public void initNewBle(){
        BleManager.getInstance().init(application);
        // The target name comes from key NAME in the BLE_NAME preferences, falling back to
        // Constants.ble_name when none was saved.
        String bleName =application.getSharedPreferences("BLE_NAME",Context.MODE_PRIVATE).getString("NAME", Constants.ble_name);
        UUID[] serviceUuids=new UUID[1];
        serviceUuids[0]=UUID_SERVICE;
        MyLogUtil.showMsg("bleName"+bleName);
        // Times are in milliseconds: one reconnect attempt 5 s apart, a 10 s connect timeout and 5
        // s per operation; writes are split into 20-byte packets.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, bleName)   // 只扫描指定广播名的设备，可选
                .setAutoConnect(true)      // 连接时的autoConnect参数，可选，默认false
                .setScanTimeOut(10000)              // 扫描超时时间，可选，默认10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        scanNewBle();
    }
    private BleScanAndConnectCallback scanAndConnectCallback = new BleScanAndConnectCallback() {
        @Override
        public void onScanStarted(boolean success) {
            MyLogUtil.showMsg("onScanStarted");
        }

        @Override
        public void onScanning(BleDevice result) {
            MyLogUtil.showMsg("onScanning");
        }

        @Override
        public void onScanFinished(BleDevice scanResult) {
            // A null result means no device matched the name filter before the 10 s scan timeout,
            // so it counts as a failure and leads to a rescan; a found device is connected by the
            // library and reported through onConnectSuccess or onConnectFail.
            if (scanResult==null){
                MyLogUtil.showMsg("onScanFinished未扫描到");
                setFail();
            }
            else {
            MyLogUtil.showMsg("onScanFinished----"+scanResult.getName());
            }
        }

        @Override
        public void onStartConnect() {
            MyLogUtil.showMsg("onStartConnect");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            MyLogUtil.showMsg("onConnectFail" );
            setFail();
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            MyLogUtil.showMsg("onConnectSuccess" );
            setConnectSuccess();
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            MyLogUtil.showMsg("onDisConnected" );
            setFail();
        }
    };
    private  void   scanNewBle() {
          if (BleManager.getInstance().isBlueEnable()) {
              MyLogUtil.showMsg("蓝牙已经打开");
              BleManager.getInstance().scanAndConnect(scanAndConnectCallback);
          } else {
              MyLogUtil.showMsg("蓝牙未打开或不支持");
              BleManager.getInstance().enableBluetooth();
              rescan();
          }
    }
    private Handler handler = new Handler();
    private Runnable scanRun = new Runnable() {
        public void run() {
            MyLogUtil.showMsg("重新扫描连接");
            scanNewBle();
        }
    };
    /**
     * Notifies listeners with status_type 1 before scheduling the next attempt through rescan.
     */
    private void setFail(){
        TemperaryValues.isBleConnected =false;
        Intent intent = new Intent(Constants.status_intent);
        intent.putExtra("status_type",1);//0是连接成功 1是失败
        localBroadcastManager.sendBroadcast(intent);
        rescan();
    }
    private void rescan(){
        TemperaryValues.isBleConnected =false;
        handler.postDelayed(scanRun, 5000);

    }
    private void setConnectSuccess(){
        TemperaryValues.isBleConnected =true;
        Intent intent = new Intent(Constants.status_intent);
        intent.putExtra("status_type",0);//0是连接成功 1是失败
        localBroadcastManager.sendBroadcast(intent);
    }
}
