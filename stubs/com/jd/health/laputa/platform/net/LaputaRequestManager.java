// Stand-in for the host app's page-config loader: answers at once with the setting pageConfig.homeLink
// (system property, else personal-stub.properties), or null when it is not set.
package com.jd.health.laputa.platform.net;

import com.jd.dh.common.GradleConfig;
import com.jd.health.laputa.platform.bean.LaputaConfigData;

public class LaputaRequestManager {

    private static final LaputaRequestManager INSTANCE = new LaputaRequestManager();

    public static LaputaRequestManager getInstance() {
        return INSTANCE;
    }

    public void requestConfigData(IConfigDataListener listener) {
        String homeLink = GradleConfig.setting("pageConfig.homeLink");
        listener.onConfigData(homeLink == null ? null : new LaputaConfigData(homeLink));
    }

    public interface IConfigDataListener {
        void onConfigData(LaputaConfigData data);
    }
}
