/*
 * Contact-us screen built on BaseSharableActivity. It repeats the transparent status bar and
 * spacer setup, then wires the title bar and a save button. Both the save button and the title's
 * right icon act on the same contact_us_cl layout: saveQrCode receives it directly, and the share
 * path first renders it to a bitmap with createBitmapFromView. The right icon is set to gone
 * before its share listener is attached.
 */
package com.jd.dh.personal.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.dh.personal.R
import com.jd.dh.video_inquire.utils.gone
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

class ContactUsActivity : BaseSharableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_contact_us)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        val statusHeight = UnStatusBarTintUtil.getStatusBarHeight(this)
        LaputaCellUtils.setHeight(statusHeight, findViewById<View>(R.id.statusBar))
        initTitle()
        initButton()
    }

    private fun initButton() {
        // findViewById is used without a null check, so the layout must contain
        // contact_us_save_pic or this line throws.
        findViewById<TextView>(R.id.contact_us_save_pic).setOnClickListener {
            saveQrCode(findViewById<ConstraintLayout>(R.id.contact_us_cl))
        }
    }

    private fun initTitle() {
        // ivBack, tvTitle and ivRight are looked up inside the contact_us_title view, so they must
        // belong to that nested layout.
        findViewById<View>(R.id.contact_us_title).findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.contact_us_title).findViewById<TextView>(R.id.tvTitle).text = "联系我们"

        var moreIcon = findViewById<View>(R.id.contact_us_title).findViewById<ImageView>(R.id.ivRight)
        moreIcon.gone()
        moreIcon.setImageResource(R.drawable.ic_more_black)
        moreIcon.setOnClickListener {
            // The bitmap is rendered from the current layout each time the icon is clicked.
            val shareBitmap = createBitmapFromView(findViewById<ConstraintLayout>(R.id.contact_us_cl))
            // If createBitmapFromView returns null, nothing is shared; otherwise the bitmap goes
            // in as the popup's last argument.
            if (null != shareBitmap) {
                popSharePopupwindow(2, null, "https://care.example/teacher?id=", "邀请您问诊", "", shareBitmap)
            }
        }
    }
}
