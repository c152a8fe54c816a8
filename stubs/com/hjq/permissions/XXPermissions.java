// Stand-in for the XXPermissions library: asks for the missing runtime permissions through a headless fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final String TAG = "XXPermissions";
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Only the grant state is checked. XXPermissions also checks, in debug builds, that each
        // asked permission is declared in the manifest.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.all = permissions;
        f.missing = missing;
        f.callback = callback;
        activity.getFragmentManager().beginTransaction().add(f, TAG).commitNow();
        f.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** Receives the system's answer, reports it, then removes itself. */
    public static class RequestFragment extends Fragment {
        List<String> all, missing;
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(missing);
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(names[i]);
            }
            List<String> refused = new ArrayList<>(missing);
            refused.removeAll(granted);
            boolean never = false;
            for (String p : refused) never |= !shouldShowRequestPermissionRationale(p);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty()) {
                callback.onGranted(all, true);
                return;
            }
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(refused, never);
        }
    }
}
