// Stand-in for the host app's key-value store: one SharedPreferences file.
package com.jd.dh.common.tools.persist;

import android.content.Context;

import com.jd.dh.common.AppParam;

public class JdPersist {

    public static void putBoolean(String key, boolean value) {
        AppParam.application.getSharedPreferences("jd_persist", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
