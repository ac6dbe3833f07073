// Stand-in for the host app's toast helper: shows a plain Toast.
package com.jd.dh.common.tools.toast

import android.widget.Toast
import com.jd.dh.common.AppParam

class JdToast {
    companion object {
        @JvmStatic
        fun toast(msg: String?) {
            Toast.makeText(AppParam.application, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
