/*
 * Extends Fresco's SimpleDraweeView with its four standard constructors, and both setImageURI
 * overrides only delegate to the superclass. It behaves like the Fresco view while giving this
 * package its own type for layouts and the loader overloads.
 */
package com.jd.dh.personal.widget.imagegrid;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class JdDraweeView extends SimpleDraweeView {

    public JdDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JdDraweeView(Context context) {
        super(context);
    }

    public JdDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JdDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String uriString) {
        super.setImageURI(uriString);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }



}
