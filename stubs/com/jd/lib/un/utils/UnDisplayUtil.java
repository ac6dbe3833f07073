// Stand-in for the host app's display helper: dp to px.
package com.jd.lib.un.utils;

import android.content.Context;

public class UnDisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
