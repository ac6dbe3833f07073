// Stand-in for the host app's logger: writes to android.util.Log.
package com.jd.dh.common.tools.log;

import android.util.Log;

public class JdLogger {
    private static final String TAG = "JdLogger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
