package com.jd.dh.personal.bean;

/**
 * Limits for CompressImageImpl: the longest side in pixels and the file size in bytes.
 */
public class CompressConfig {
    public int maxPixel = 1200;
    public int maxSize = 200 * 1024;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }
}
