/*
 * Shows the current doctor's referral QR-code card and lets it be shared as an image. onCreate
 * sets the static title and description text. It then fills the doctor fields from
 * UserHelper.getDoctorInfo() and requests the QR code from PersonalRepository, but only when that
 * info is non-null. updateView overwrites the name and department from the response, loads the
 * first code image and sets isQrcodeHasShowed. The share button refuses while that flag is false.
 * Otherwise it renders the llQrCode layout to a bitmap and passes it with a title and text to
 * popSharePopupwindow.
 */
package com.jd.dh.personal.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jd.dh.common.net.DefaultErrorHandlerSubscriber
import com.jd.dh.common.tools.image.ImageLoader
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.user.UserHelper
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.utils.JfsImgUtil
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.DoctorQRCodeResp
import com.jd.dh.personal.network.PersonalRepository
import com.jd.dh.video_inquire.utils.visible
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

class PatientReinquiryActivity : BaseSharableActivity() {

    /**
     * Passed to popSharePopupwindow when sharing.
     */
    private var authorView: View? = null
    private var docInfo: DocInfoEntity? = null
    /**
     * Stays false if the response is null, the code list is empty or the first codeUrl is empty.
     */
    private var isQrcodeHasShowed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_referral)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        //设置状态栏高度
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById<View>(R.id.statusBar))
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        authorView = findViewById(R.id.bottom_authorview)
        //设置标题
        findViewById<TextView>(R.id.tvTitle).setText(R.string.patient_referral_qr_code)
        //设置医院名称
        findViewById<TextView>(R.id.tvAppHospitalName).text = "示例健康中心"
        //设置问诊介绍
        findViewById<TextView>(R.id.tvDesc).text = Html.fromHtml(getString(R.string.inquiry_referral_desc_template, "示例健康中心"))
    }

    private fun initData() {
        // With no doctor info, no fields are filled and no QR code is fetched, so the share button
        // can only show its toast.
        UserHelper.getDoctorInfo()?.let {
            docInfo = it //医生信息
            findViewById<TextView>(R.id.tvDoctorName).text = it.name
            // For example, title "A" and department "B" give "A | B".
            findViewById<TextView>(R.id.tvDoctorDepartment).text = "${it.titleName} | ${it.secondDepartmentName}"
            findViewById<TextView>(R.id.tvDoctorHospitalName).text = it.hospitalName
            fetchQrCode()
        }
    }

    private fun initEvent() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivRight).apply {
            visible()
            setImageResource(R.drawable.personal_img_share)
            setOnClickListener {
                if (!isQrcodeHasShowed) {
                    JdToast.toast("二维码正在生成中，请稍后再试")
                    return@setOnClickListener
                }
                // Captures the card as laid out, including the QR image. If no bitmap comes back,
                // nothing is shared.
                val bitmap = createBitmapFromView(this@PatientReinquiryActivity.findViewById<LinearLayout>(R.id.llQrCode))
                bitmap?.let { bmap ->
                    docInfo?.let {
                        // The share text comes from docInfo, not from the fields updateView
                        // overwrote from the QR response.
                        val shareTitle = "${it.titleName}${it.name}邀请您问诊"
                        val shareContent = "${it.hospitalName}\n${it.secondDepartmentName}"
                        //小程序分享地址
                        val shareUrl = "https://care.example/teacher?id=${it.platformId}"
                        popSharePopupwindow(2, authorView, shareUrl, shareTitle, shareContent, bmap)
                    }
                }
            }
        }
    }

    /**
     * 获取医生二维码
     */
    private fun fetchQrCode() {
        PersonalRepository.getDoctorQrCode().subscribe(object : DefaultErrorHandlerSubscriber<DoctorQRCodeResp>() {
            override fun onNext(t: DoctorQRCodeResp?) {
                updateView(t)
            }

            // Left empty, so a failed fetch changes nothing on screen and sharing stays blocked.
            override fun onErrorCompleted() {

            }
        })
    }

    fun updateView(qrCodeResp: DoctorQRCodeResp?) {
        if (qrCodeResp == null) {
            return
        }
        val tvDoctorName: TextView? = findViewById(R.id.tvDoctorName)
        if (tvDoctorName != null) {
            tvDoctorName.text = qrCodeResp.doctorName
        }
        // The order matters: the name is updated even when the code list is empty, but the
        // department only when it is non-empty.
        if (qrCodeResp.qrCodeForDoctorDto == null || qrCodeResp.qrCodeForDoctorDto.isEmpty()) {
            return
        }
        findViewById<TextView>(R.id.tvDoctorDepartment).text = qrCodeResp.doctorTitleName + " | " + qrCodeResp.secondDepartName
        // Only the first entry of the list is used.
        val code = qrCodeResp.qrCodeForDoctorDto[0]
        if (code == null || TextUtils.isEmpty(code.codeUrl)) {
            return
        }
        ImageLoader.getInstance().displayImage(findViewById<ImageView>(R.id.ivQrCode), JfsImgUtil.getHttpUrl(code.codeUrl))
        // Set once the image load is requested, not when the image finishes drawing.
        isQrcodeHasShowed = true
    }

}
