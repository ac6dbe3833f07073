// Stand-in for the host app's view extensions: the text colour of a TextView as a property.
package com.jd.dh.common.extensions

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
