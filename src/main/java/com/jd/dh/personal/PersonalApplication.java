package com.jd.dh.personal;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jd.dh.common.AppParam;

/**
 * The module's start code: what the host app does for it (the application handle and Fresco without native code:
 * Java memory chunks and the Java image transcoder).
 */
public class PersonalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppParam.application = this;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build(), null, false);
    }
}
