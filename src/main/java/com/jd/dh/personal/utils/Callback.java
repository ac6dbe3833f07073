/*
 * Listener for image picking, camera capture, preview and confirm events; extending Serializable
 * lets an implementation be stored as a serializable extra.
 */
package com.jd.dh.personal.utils;

import java.io.File;
import java.io.Serializable;

public interface Callback extends Serializable {

    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onCameraShot(File imageFile);

    void onPreviewChanged(int currentSize, int total, boolean selected);

    void onAlbumSelectedTextChanged(String albumItem);

    void onBtnConfirmed();
}
