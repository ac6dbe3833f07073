/*
 * Shows a referral QR-code page for the logged-in doctor and lets it be shared as an image.
 * onCreate sets up a transparent status bar, then runs initView, initData and initEvent in that
 * order. initData fills the doctor header from cached doctor info and, only when that info exists,
 * requests the QR code. updateView then overwrites the name, sets the header text and loads the
 * first QR image. The isQrcodeHasShowed flag, set by updateView, gates the share button, which
 * snapshots the QR layout into a bitmap and passes it to the share popup along with texts built
 * from docInfo.
 */
package com.jd.dh.personal.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.dh.common.AppParam
import com.jd.dh.common.net.DefaultErrorHandlerSubscriber
import com.jd.dh.common.tools.image.ImageLoader
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.user.doc.DoctorInfoManager
import com.jd.dh.common.utils.JfsImgUtil
import com.jd.dh.common.utils.UserUtils
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.DoctorQRCodeResp
import com.jd.dh.personal.network.PersonalRepository
import com.jd.dh.video_inquire.utils.visible
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

/**
 * 转诊
 */
class ReferralActivity : BaseSharableActivity() {

    /**
     * Anchor view handed to popSharePopupwindow when the share popup opens.
     */
    private var authorView: View? = null
    /**
     * Becomes true once a non-empty QR URL has been passed to the image loader, not when the image
     * has finished loading; it is never reset.
     */
    private var isQrcodeHasShowed = false


    /**
     * Set only in initData; it stays null when no cached doctor info exists, and sharing then does
     * nothing.
     */
    private var docInfo: DocInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_referral)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById<View>(R.id.statusBar))
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        authorView = findViewById(R.id.bottom_authorview)
        findViewById<TextView>(R.id.tvTitle).setText(R.string.patient_referral_qr_code)
        findViewById<TextView>(R.id.tvAppHospitalName).text = "示例医疗中心"
    }


    private fun initData() {
        // If this lookup returns null, nothing is filled and fetchQrCode is never called, so the
        // share button keeps showing its waiting toast.
        DoctorInfoManager.getInstance().getDoctorInfo(AppParam.application, UserUtils.getWJLoginHelper().pin)?.let {
            docInfo = it
            findViewById<TextView>(R.id.tvDoctorName).text = it.name
            findViewById<TextView>(R.id.tvDoctorDepartment).text = it.firstDepartmentName + " | " + it.secondDepartmentName
            findViewById<TextView>(R.id.tvDoctorHospitalName).text = it.hospitalName
            fetchQrCode()
        }

    }

    private fun initEvent() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val ivRight = findViewById<ImageView>(R.id.ivRight)
        ivRight.visible()
        ivRight.setImageResource(R.drawable.personal_img_share)
        ivRight.setOnClickListener {
            if (!isQrcodeHasShowed) {
                JdToast.toast("二维码正在生成中，请稍后再试")
                return@setOnClickListener
            }
            val bitmap = createBitmapFromView(findViewById<LinearLayout>(R.id.llQrCode))
            // A null bitmap or null docInfo makes the click do nothing, with no message shown.
            if (bitmap != null && docInfo != null) {
                // titleName and name are joined directly, with no separator, before the invitation
                // suffix.
                val title =  docInfo!!.titleName + docInfo!!.name + "邀请您问诊"
                val content = docInfo!!.hospitalName + "\n" + docInfo!!.secondDepartmentName
                val shareUrl = "https://share.example/teacher?id=" + docInfo!!.platformId
                popSharePopupwindow(2, authorView, shareUrl, title, content, bitmap)
            }

        }
    }

    private fun fetchQrCode() {
        PersonalRepository.getDoctorQrCode().subscribe(object : DefaultErrorHandlerSubscriber<DoctorQRCodeResp>() {
            override fun onNext(t: DoctorQRCodeResp?) {
                updateView(t)
            }

            override fun onErrorCompleted() {}
        })
    }

    fun updateView(qrCodeResp: DoctorQRCodeResp?) {
        if (qrCodeResp != null) {
            findViewById<TextView?>(R.id.tvDoctorName)?.let {
                it.setText(qrCodeResp.doctorName)
            }
            findViewById<TextView>(R.id.tvDesc).setText(Html.fromHtml(qrCodeResp.headerTile))
            // Only the first entry is used; an empty list, a null item or a blank codeUrl leaves
            // the flag false.
            if (qrCodeResp.qrCodeForDoctorDto != null && qrCodeResp.qrCodeForDoctorDto.size > 0) {
                val item = qrCodeResp.qrCodeForDoctorDto.get(0)
                if (item != null && !TextUtils.isEmpty(item.codeUrl)) {
                    ImageLoader.getInstance().displayImage(findViewById<ImageView>(R.id.ivQrCode), JfsImgUtil.getHttpUrl(item.codeUrl))
                    isQrcodeHasShowed = true
                }
            }

        }


    }


}
