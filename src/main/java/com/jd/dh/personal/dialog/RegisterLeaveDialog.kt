/*
 * Asks the user whether to continue registration or leave it. The constructor inflates the layout
 * and wires two buttons. Continue only closes the dialog, while leave closes it and then passes
 * the click to the listener given to the constructor. show() displays the dialog and then narrows
 * its window to three quarters of the display width.
 */
package com.jd.dh.personal.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jd.dh.personal.R
import com.jd.lib.un.utils.UnScreenUtils

/**
 * Dialog asking whether to continue or leave registration
 */
class RegisterLeaveDialog(val context: Context, leaveListener: View.OnClickListener) {

    private val mDialog: Dialog
    private val mContinueTv: TextView
    private val mLeaveTv: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.personal_dialog_register_leave, null)

        mContinueTv = view.findViewById(R.id.personal_leave_dialog_continue)
        mContinueTv.setOnClickListener {
            dismiss()
        }

        mLeaveTv = view.findViewById(R.id.personal_leave_dialog_leave)
        mLeaveTv.setOnClickListener {
            // Dismissed before the listener runs, so the dialog is closed whatever the listener
            // then does.
            dismiss()
            leaveListener.onClick(it)
        }

        mDialog = AlertDialog.Builder(context).setView(view).create()
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    }


    fun show() {
        mDialog.show()

        val windowManager = UnScreenUtils.getWindowManager(context)
        val display = windowManager.defaultDisplay

        val lp = mDialog.window!!.attributes
        lp.width = (display.width * 0.75).toInt() //width scale of dialog
        mDialog.window?.attributes = lp
    }

    fun dismiss() {
        mDialog.dismiss()
    }
}
