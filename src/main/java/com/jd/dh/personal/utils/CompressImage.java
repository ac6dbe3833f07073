/*
 * A compressor started with compress() reports its TImage list through CompressListener, adding an
 * error message on failure.
 */
package com.jd.dh.personal.utils;

import com.jd.dh.personal.bean.TImage;

import java.util.ArrayList;

public interface CompressImage {

    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String error);
    }
}
