package com.jd.dh.personal;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.dh.common.AppParam;

/**
 * The module's start code: what the host app does for it (the application handle and Fresco without native code).
 */
public class PersonalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppParam.application = this;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).build(), null, false);
    }
}
