// Stand-in for the host app's permission callback: told whether the permissions were granted.
package com.jd.dh.common.tools.permission;

public interface PermissionCallback {
    void onGranted(boolean granted);
}
