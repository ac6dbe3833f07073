// Stand-in for the host app's runtime permission request: checks, asks through the activity's result registry, calls back.
package com.jd.dh.common.tools.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class JdPermissions private constructor(private val activity: FragmentActivity) {
    private var granted: (() -> Unit)? = null
    private var denied: ((Boolean) -> Unit)? = null

    fun onGranted(block: () -> Unit): JdPermissions {
        granted = block
        return this
    }

    /** The block gets true when a permission was denied for good (the system will not ask again). */
    fun onDenied(block: (Boolean) -> Unit): JdPermissions {
        denied = block
        return this
    }

    /** Each pair is a permission and the reason it is needed. */
    fun request(vararg permissions: Pair<String, String>) {
        val names = permissions.map { it.first }.toTypedArray()
        if (names.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            granted?.invoke()
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register("JdPermissions" + next++,
                ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            if (result.isNotEmpty() && result.values.all { it }) {
                granted?.invoke()
            } else {
                denied?.invoke(names.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        launcher.launch(names)
    }

    companion object {
        private var next = 0

        @JvmStatic
        fun with(activity: FragmentActivity) = JdPermissions(activity)
    }
}
