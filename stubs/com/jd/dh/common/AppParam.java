// Stand-in for the host app's global parameters: the Application handle, set by the module's Application.
package com.jd.dh.common;

import android.app.Application;

public class AppParam {
    public static Application application;
}
