/*
 * Request manager aimed at GradleConfig.networkHost; its constructor sets the inherited HTTP
 * settings' read timeout to TIME_OUT, 5, after base setup.
 */
package com.jd.dh.personal.network;

import com.jd.dh.common.GradleConfig;
import com.jd.hdhealth.hdnetwork.BaseRequestManager;

public class DoctorHttpManager extends BaseRequestManager {

    private static final int TIME_OUT = 5;

    public DoctorHttpManager(){
        super();
        getHttpSetting().setReadTimeout(TIME_OUT);
    }

    @Override
    protected String getHost() {
        return GradleConfig.networkHost;
    }

}
