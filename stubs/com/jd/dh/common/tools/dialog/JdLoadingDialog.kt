// Stand-in for the host app's loading dialog: a small dialog with a spinner and a message, one shown at a time.
package com.jd.dh.common.tools.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class JdLoadingDialog : DialogFragment() {
    private var manager: FragmentManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.setPadding(pad * 2, pad, pad * 2, pad)
        box.addView(ProgressBar(context))
        val text = TextView(context)
        text.text = arguments?.getString(MESSAGE)
        box.addView(text)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(box)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun show() {
        Companion.dismiss()
        current = this
        show(manager!!, TAG)
    }

    class Builder(private val manager: FragmentManager) {
        private var message: String? = null

        fun message(message: String?): Builder {
            this.message = message
            return this
        }

        fun build(): JdLoadingDialog {
            val dialog = JdLoadingDialog()
            dialog.manager = manager
            dialog.arguments = Bundle().apply { putString(MESSAGE, message) }
            return dialog
        }
    }

    companion object {
        private const val TAG = "JdLoadingDialog"
        private const val MESSAGE = "message"
        private var current: JdLoadingDialog? = null

        fun dismiss() {
            current?.dismissAllowingStateLoss()
            current = null
        }
    }
}
