/*
 * Declares three ways to show an image: plain, resized, and resized from a network URI. Each is
 * overloaded for JdDraweeView and plain ImageView targets. It extends Serializable, so an
 * implementation can be stored or passed in serialized form.
 */
package com.jd.dh.personal.widget.imagegrid;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String uri, JdDraweeView imageView);
    void displayImage(Context context, String uri, ImageView imageView);

    void displayResizeImage(Context context, String uri, JdDraweeView imageView, int w, int h);
    void displayResizeImage(Context context, String uri, ImageView imageView, int w, int h);

    void displayResizeImageFromNet(Context context, String uri, JdDraweeView imageView, int w, int h);
    void displayResizeImageFromNet(Context context, String uri, ImageView imageView, int w, int h);
}
