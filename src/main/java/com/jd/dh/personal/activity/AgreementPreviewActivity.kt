/*
 * Full-screen picture viewer. It makes the status bar transparent with light-mode icons and sizes
 * a spacer to the status bar height so the content starts below it. It then loads the "key_url"
 * extra with Glide into a zoomable PhotoView, and the back icon finishes the activity.
 */
package com.jd.dh.personal.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jd.dh.personal.R
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.ui.PhotoView
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

class AgreementPreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_agreement_preview)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        val statusHeight = UnStatusBarTintUtil.getStatusBarHeight(this)
        // The spacer takes exactly the reported status bar height, so the content below it is not
        // covered.
        LaputaCellUtils.setHeight(statusHeight, findViewById<View>(R.id.v_status_bar))
        initViews()
    }

    private fun initViews() {
        // The safe call skips the listener if the layout has no iv_back.
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        Glide.with(this).load(intent.getStringExtra("key_url"))
                .into(object : CustomTarget<Drawable>() {
                    // The PhotoView is configured and filled only when loading succeeds, so a
                    // failed load leaves it empty.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<PhotoView>(R.id.pv_picture)?.apply {
                            maxScaleLevel = 10
                            setImageDrawable(resource)
                        }
                    }

                    // The empty body leaves the last drawable on the PhotoView when Glide clears
                    // this target.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
    }
}
