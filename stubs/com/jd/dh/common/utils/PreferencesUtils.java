// Stand-in for the host app's preferences helper: values in one SharedPreferences file.
package com.jd.dh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import com.jd.dh.common.AppParam;

public class PreferencesUtils {

    private static SharedPreferences prefs() {
        return AppParam.application.getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** -1 when the key was never stored. */
    public static int getInt(String key) {
        return prefs().getInt(key, -1);
    }
}
