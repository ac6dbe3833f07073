// Stand-in for the host app's view extensions: visibility, enabled state and trimmed text.
package com.jd.dh.video_inquire.utils

import android.view.View
import android.widget.TextView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}

fun TextView.pureContent(): String = text.toString().trim()
