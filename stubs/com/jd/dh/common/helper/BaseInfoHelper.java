// Stand-in for the host app's base info helper: the app's version name from the package manager.
package com.jd.dh.common.helper;

import android.content.pm.PackageManager;

import com.jd.dh.common.AppParam;

public class BaseInfoHelper {

    public static String getVersionName() {
        try {
            return AppParam.application.getPackageManager()
                    .getPackageInfo(AppParam.application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
