// Stand-in for the host app's page configuration: the configured home link.
package com.jd.health.laputa.platform.bean;

public class LaputaConfigData {

    public final String homeLink;

    public LaputaConfigData(String homeLink) {
        this.homeLink = homeLink;
    }

    @Override
    public String toString() {
        return "LaputaConfigData{homeLink=" + homeLink + "}";
    }
}
