/*
 * Shows a hint dialog whose single button closes it. The constructor inflates the layout, wires
 * the button to dismiss() and builds an AlertDialog with a transparent window background, so the
 * default dialog frame is not drawn behind the layout. show() displays the dialog and then resizes
 * its window to three quarters of the display width.
 */
package com.jd.dh.personal.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.jd.dh.personal.R
import com.jd.lib.un.utils.UnScreenUtils

/**
 * Avatar hint dialog with a single acknowledge button
 */
class AvatarSimpleDialog(val context: Context) {

    private val mDialog: Dialog
    private val mKnowTv: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.personal_dialog_avatar_simple, null)

        mKnowTv = view.findViewById(R.id.personal_avatar_simple_know)
        mKnowTv.setOnClickListener {
            dismiss()
        }

        mDialog = AlertDialog.Builder(context).setView(view).create()
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    }


    fun show() {
        mDialog.show()

        val windowManager = UnScreenUtils.getWindowManager(context)
        val display = windowManager.defaultDisplay

        val lp = mDialog.window!!.attributes
        // For example, a 1080 px wide display gives 810 px, because toInt() drops any fraction.
        lp.width = (display.width * 0.75).toInt() //width scale of dialog
        mDialog.window?.attributes = lp
    }

    fun dismiss() {
        mDialog.dismiss()
    }
}
