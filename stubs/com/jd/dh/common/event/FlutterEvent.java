// Stand-in for the host app's EventBus event for its Flutter pages: carries an event kind.
package com.jd.dh.common.event;

public class FlutterEvent {
    private FlutterEventType type;

    public FlutterEventType getType() {
        return type;
    }

    public void setType(FlutterEventType type) {
        this.type = type;
    }
}
