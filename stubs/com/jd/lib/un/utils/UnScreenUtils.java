// Stand-in for the host app's screen helper: the WindowManager of a context.
package com.jd.lib.un.utils;

import android.content.Context;
import android.view.WindowManager;

public class UnScreenUtils {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
