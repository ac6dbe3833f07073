/*
 * Holds static, process-wide state: a screen width, an ImgSelConfig, a shared image path list and
 * the index of the clicked image.
 */
package com.jd.dh.personal.widget.editpanel;

import com.jd.dh.personal.bean.ImgSelConfig;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static int screenWidth;
    public static ImgSelConfig config;
    public static List<String> imageList = new ArrayList<>();
    public static int currentClickImg = 0;
}
