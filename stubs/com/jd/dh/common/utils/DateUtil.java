// Stand-in for the host app's date helper. formatHHMMSS gives the date part "yyyy-MM-dd", which its caller splits on "-".
package com.jd.dh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatHHMMSS(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
