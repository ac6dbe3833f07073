// Stand-in for the host app's permission helper: asks for camera and storage and reports the outcome.
package com.jd.dh.common.tools.permission;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Reduces the JdPermissions outcome to one boolean, ignoring the permanent-denial flag.
 */
public class PermissionUtil {

    @SuppressWarnings("unchecked")
    public static void requestCameraAndPicPermission(FragmentActivity activity, final PermissionCallback callback) {
        JdPermissions.with(activity)
                .onGranted(() -> {
                    callback.onGranted(true);
                    return Unit.INSTANCE;
                })
                .onDenied(forever -> {
                    callback.onGranted(false);
                    return Unit.INSTANCE;
                })
                .request(new Pair<>(Manifest.permission.CAMERA, "拍摄照片"),
                        new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写设备上的照片及文件"));
    }
}
