// Stand-in for the host app's event kinds sent to its Flutter pages.
package com.jd.dh.common.event;

public enum FlutterEventType {
    RESUME
}
