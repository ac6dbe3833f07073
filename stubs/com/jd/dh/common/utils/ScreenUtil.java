// Stand-in for the host app's screen helper: dp conversion and screen width from the display metrics.
package com.jd.dh.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
