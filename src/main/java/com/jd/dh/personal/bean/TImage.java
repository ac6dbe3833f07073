package com.jd.dh.personal.bean;

import android.net.Uri;

/**
 * A local image to compress: its original file, and the compressed file once done. index is the
 * caller's slot for it.
 */
public class TImage {
    public enum FromType {
        CAMERA, OTHER
    }

    public int index;
    private final String originalPath;
    private String compressPath;
    private final FromType fromType;

    private TImage(String originalPath, FromType fromType) {
        this.originalPath = originalPath;
        this.fromType = fromType;
    }

    public static TImage of(Uri uri, FromType fromType) {
        return new TImage(uri.getPath(), fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
