// Stand-in for the XXPermissions library's permission names.
package com.hjq.permissions;

import android.Manifest;
import android.os.Build;

public final class Permission {
    public static final class Group {
        /** Runtime Bluetooth permissions: scan and connect from SDK 31; none before (install-time there). */
        public static final String[] BLUETOOTH = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[0];
    }
}
