/*
 * Checks Bluetooth hardware and runtime permissions before opening MainActivity. onCreate runs
 * checkBle first, and if that finished the activity, checkPermission is skipped. Only when every
 * requested permission is granted does it start MainActivity and call MyBleManger's initNewBle.
 * Otherwise it shows a toast and closes.
 */
package com.solrerix.mapapp.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.solrerix.mapapp.MyBleManger;
import com.solrerix.mapapp.R;

import java.util.List;

public class StartActivity extends BaseaActivity {
    protected String[] needPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        //检查蓝牙
        checkBle();
        // finish inside checkBle does not stop onCreate, so this check keeps a permission request
        // from starting on a closing screen.
        if (isFinishing()) return;
        //检查权限
        checkPermission();
    }

    private void checkBle() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();

        // Device does not support Bluetooth
        if(ba==null) {
            Toast.makeText(getApplicationContext(),"本机没有找到蓝牙硬件或驱动!",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Bluetooth being switched off only brings a warning, and the flow continues to the LE
        // check and the permissions.
        if(!ba.isEnabled()) {
            Toast.makeText(getApplicationContext(),"请先打开蓝牙!",Toast.LENGTH_SHORT).show();
        }

        // A device without Bluetooth LE support finishes the activity, just as one with no adapter
        // does.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(getApplicationContext(), "本机不支持低功耗蓝牙!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    private void checkPermission() {
        // Requests location, phone state and the library's Bluetooth permission group in one call,
        // and the callback decides whether to continue.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Permission.Group.BLUETOOTH)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some permissions were granted, and a partial
                        // grant is handled the same way as a denial.
                        if(!all){
                            Toast.makeText(getApplicationContext(),"请打开必要权限以免影响正常使用!", Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            MyBleManger.getInstance().initNewBle();
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(getApplicationContext(),"请打开必要权限以免影响正常使用!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }
}
