// Stand-in for the host app's zoomable image view: the photoview library's PhotoView with an integer zoom limit.
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxScaleLevel() {
        return (int) getMaximumScale();
    }

    public void setMaxScaleLevel(int level) {
        setMaximumScale(level);
    }
}
