// Stand-in for the host app's image address helper: a stored image reference becomes
// {personal.host}img/{reference}; full addresses pass through.
package com.jd.dh.common.utils;

import com.jd.dh.common.GradleConfig;

public class JfsImgUtil {

    public static String getHttpUrl(String path) {
        if (path == null) return "";
        if (path.isEmpty() || path.startsWith("http:") || path.startsWith("https:")) return path;
        return GradleConfig.setting("personal.host") + "img/" + path;
    }
}
