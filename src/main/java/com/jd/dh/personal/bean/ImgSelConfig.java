/*
 * Holds the picker options as public fields. Builder sets them on one instance and build() returns
 * that same instance, so later Builder calls still change it. Fields left unset stay false, 0 or
 * null.
 */
package com.jd.dh.personal.bean;

import android.content.Context;

import com.jd.dh.personal.widget.imagegrid.ImageLoader;

/**
 * Settings of the image picker (ImgSelActivity), handed over through Constant.config.
 */
public class ImgSelConfig {
    public boolean multiSelect;
    /**
     * Selection cap that the picker checks in multi pick; it is also shown on the confirm button.
     */
    public int maxNum;
    public boolean needCamera;
    public boolean needCrop;
    /**
     * When true, the picker starts from the paths in Constant.imageList.
     */
    public boolean rememberSelected;
    public ImageLoader loader;

    public static class Builder {
        private final ImgSelConfig config = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
