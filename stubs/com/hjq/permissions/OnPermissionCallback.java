// Stand-in for the XXPermissions library's callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: some refused permission may not be asked again. */
    void onDenied(List<String> permissions, boolean never);
}
