// Stand-in for the host app's analytics: logs each page view and click event.
package com.jd.dh.common.statistics;

import android.util.Log;

import org.json.JSONObject;

public class JDMABaseUtils {
    private static final String TAG = "JDMA";

    public static void sendPvData(String page) {
        Log.d(TAG, "pv " + page);
    }

    public static void sendDoctorInfoClickEvent(String event) {
        Log.d(TAG, "click " + event);
    }

    public static void sendInviteDoctorBaseInfoClickEvent(String event) {
        Log.d(TAG, "click " + event);
    }

    public static void sendInviteDoctorBaseInfoClickEvent(String event, JSONObject params) {
        Log.d(TAG, "click " + event + " " + params);
    }

    public static void sendInviteDoctorAwaitingModerationClickEvent(String event) {
        Log.d(TAG, "click " + event);
    }

    public static void sendInviteDoctorCertClickEvent(String event) {
        Log.d(TAG, "click " + event);
    }
}
