// Stand-in for the host app's layout helper: sets a view's height.
package com.jd.health.laputa.platform.utils;

import android.view.View;
import android.view.ViewGroup;

public class LaputaCellUtils {

    public static void setHeight(int height, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
