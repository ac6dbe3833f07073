/*
 * Collects a doctor's professional profile (avatar, areas of expertise, introduction, practice
 * start date and up to three certificate photos) and submits it through
 * DoctorRegisterProfessionActivityVM. Each input handler writes its value into docInfoEntity and
 * then calls submitStatus, which enables the submit button only when all five pieces are present;
 * the photos stay in the grid layout's paths rather than in the entity. Both image pickers launch
 * ImgSelActivity after writing their settings into the Constant slots, and the chosen paths come
 * back through a BaseForResultActivity result handler. Submitting shows a loading dialog that
 * observerVM dismisses when submitResult emits, moving on to PeopleCheckActivity only when the
 * returned DTO reports the attestation as done.
 */
package com.jd.dh.personal.register

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jd.dh.common.statistics.JDMABaseUtils
import com.jd.dh.common.tools.dialog.JdLoadingDialog
import com.jd.dh.common.tools.image.ImageLoader
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.personal.getImageLocalUrl
import com.jd.dh.personal.R
import com.jd.dh.personal.activity.BaseForResultActivity
import com.jd.dh.personal.activity.ImgPreviewActivity
import com.jd.dh.personal.activity.ImgSelActivity
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import com.jd.dh.personal.bean.ImgSelConfig
import com.jd.dh.personal.dialog.AvatarSimpleDialog
import com.jd.dh.personal.dialog.RegisterLeaveDialog
import com.jd.dh.personal.dialog.ViewSimpleDialog
import com.jd.dh.personal.utils.ImageUtils
import com.jd.dh.personal.widget.datepicker.DatePickerCallback
import com.jd.dh.personal.widget.datepicker.DatePickerDialog
import com.jd.dh.personal.widget.editpanel.Constant
import com.jd.dh.personal.widget.editpanel.EditDoctorInfoItemPanel
import com.jd.dh.personal.widget.imagegrid.ImageLoaderImp
import com.jd.dh.personal.widget.imagegrid.ImageViewWithMark
import com.jd.dh.personal.widget.imagegrid.ImgContainerGridLayout
import com.jd.dh.video_inquire.utils.enable
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

import java.util.Calendar

class DoctorRegisterProfessionActivity : BaseForResultActivity() {
    /**
     * Character cap shared by both text fields; it drives the LengthFilter and the "n/1000"
     * counter.
     */
    private val inputLength = 1000
    private lateinit var professionVM: DoctorRegisterProfessionActivityVM
    private val imageLoader = ImageLoaderImp()
    /**
     * Maximum number of certificate photos, applied to the picker config and to the grid's
     * mMaxImage.
     */
    private val picSize = 3
    /**
     * Multi-select picker config built in initImages; it stays null until then, which is why
     * onImgItemClick reaches it through a safe call.
     */
    private var config: ImgSelConfig? = null
    /**
     * Holds the form values as they are entered; submitStatus checks them and the submit click
     * sends the whole object, while the photo paths are passed separately.
     */
    private var docInfoEntity: DocInfoEntity = DocInfoEntity()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_doctor_profession_register)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)

        val statusBar = findViewById<View>(R.id.statusBar)
        val statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(this)
        LaputaCellUtils.setHeight(statusBarHeight, statusBar)
        // The view model must exist before observerVM runs, because that method subscribes to its
        // LiveData right away.
        professionVM = ViewModelProviders.of(this).get(DoctorRegisterProfessionActivityVM::class.java)
        initView()
        observerVM()
    }

    /**
     * initSubmit runs last because it calls submitStatus, which reads the grid and text views set
     * up by the earlier steps, so the button starts out disabled.
     */
    private fun initView() {
        initTitle()
        initAvatar()
        initGoodAt()
        initIntroduce()
        initJobCard()
        initSubmit()
    }


    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from the picker, preview or crop screens also counts
        // as a page view.
        JDMABaseUtils.sendPvData("JDDoctorPet_invitedoctor_Certification")
    }

    private fun initSubmit() {
        findViewById<TextView>(R.id.personal_register_profession_tv_not_submit).setOnClickListener {
            JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_skip")
            RegisterLeaveDialog(this@DoctorRegisterProfessionActivity, View.OnClickListener {
                // The home deep link opens and this screen finishes only after the user confirms
                // in the leave dialog.
                BerlinOpenApp.getInstance().openApp(this, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"homenocheck\",\"no_anim\":\"true\"}")
                this.finish()
            }).show()
        }
        findViewById<TextView>(R.id.personal_register_profession_tv_submit).setOnClickListener {
            JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_confireQualificationinformation")
            // An empty field passes this check; only non-empty text shorter than 10 characters,
            // for example 7, shows the toast and stops the submit. The 1000 upper bound comes from
            // the LengthFilter, not from here.
            if (!TextUtils.isEmpty(docInfoEntity.adept) && docInfoEntity.adept.length < 10) {
                JdToast.toast("擅长领域字数需在10~1000以内")
                return@setOnClickListener
            }

            if (!TextUtils.isEmpty(docInfoEntity.introduction) && docInfoEntity.introduction.length < 10) {
                JdToast.toast("个人简介字数需在10~1000以内")
                return@setOnClickListener
            }
            // The loading dialog stays up until the submitResult observer in observerVM dismisses
            // it.
            JdLoadingDialog.Builder(supportFragmentManager)
                    .message("提交中，请稍候...")
                    .build().show()
            // Certificate photos are sent as the grid's current paths, not through docInfoEntity.
            professionVM.submit(docInfoEntity, findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).paths)
        }
        // Sets the initial enabled or disabled look before any input exists.
        submitStatus()
    }

    /**
     * super is not called, so the back key only closes the screen after the user confirms in the
     * leave dialog.
     */
    override fun onBackPressed() {
        RegisterLeaveDialog(this@DoctorRegisterProfessionActivity, View.OnClickListener {
            this.finish()
        }).show()
    }


    private fun initTitle() {
        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            RegisterLeaveDialog(this@DoctorRegisterProfessionActivity, View.OnClickListener {
                this.finish()
            }).show()
        }
        findViewById<TextView>(R.id.doctor_register_call_customer_service).setOnClickListener {
            // Prefers a server-configured customer-service link and falls back to a built-in deep
            // link when that value is empty.
            var url=BerlinServerConfig.getInstance().fetchServerStringConfig("accountConfig", "connectServiceor", "url")
            if(TextUtils.isEmpty(url)){
                url="openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"checkCertification\":false," +
                        "\"url\":\"http%3A%2F%2Fchat.example%2Fchat%2Findex.action%3FvenderId%3D1%26appId%3DYOUR_APP_ID%26customerAppId%3DYOUR_CUSTOMER_APP_ID%26entry%3Djd_h5_wzapp\"}"
            }
            BerlinOpenApp.getInstance().openApp(this.applicationContext, url)
        }
    }

    private fun initAvatar() {
        findViewById<TextView>(R.id.personal_register_profession_tv_avatar_simple).setOnClickListener {
            AvatarSimpleDialog(this).show()
        }
        findViewById<ImageView>(R.id.personal_register_profession_iv_avatar).setOnClickListener {
            JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_head")
            popAvatarChoosePanel(object : EditDoctorInfoItemPanel.MiddleSuccessResultHandler {
                override fun onRealResult(data: MutableList<String>) {
                    // Only the first picked path is used; the list is refilled with its local URL
                    // so the compress step gets that single entry.
                    val url = getImageLocalUrl(data[0])
                    data.clear()
                    data.add(url)
                    // The image is compressed and then uploaded as one chain; the value emitted on
                    // success becomes docInfoEntity.img.
                    ImageUtils.compressImg(data)
                            .flatMap { t -> ImageUtils.upload(t) }
                            .subscribe({
                                docInfoEntity.img = it
                                // The preview shows the local file in data[0], not the uploaded
                                // result.
                                ImageLoader.getInstance().displayHeadImage(this@DoctorRegisterProfessionActivity, findViewById(R.id.personal_register_profession_iv_avatar), data[0], R.drawable.personal_upload_avatar_default)
                                submitStatus()
                            }, {
                                it.printStackTrace()
                                JdToast.toast("头像上传失败")
                                // A failed upload clears img, so submit is disabled again even if
                                // an earlier avatar had uploaded.
                                docInfoEntity.img = ""
                                submitStatus()
                            })
                }
            })
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initGoodAt() {
        findViewById<EditText>(R.id.personal_register_profession_et_good_at).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_skill")
            }
        }
        // The filter blocks input past 1000 characters, so the counter can never go over its
        // maximum.
        findViewById<EditText>(R.id.personal_register_profession_et_good_at).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
        findViewById<EditText>(R.id.personal_register_profession_et_good_at).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    val currentStr = p0.toString()

                    // Builds the counter markup with two font colors; 12 typed characters render
                    // as "12/1000".
                    val content = "<font color='#646566'>${currentStr.length}" +
                            "<font color='#969799'>/$inputLength"

                    findViewById<TextView>(R.id.personal_register_profession_tv_good_at_num).text = Html.fromHtml(content)
                    // Every edit copies the text into the entity and then rechecks whether submit
                    // can be enabled.
                    docInfoEntity.adept = currentStr
                    submitStatus()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<TextView>(R.id.personal_register_profession_tv_good_at_clear_all).setOnClickListener {
            // Clearing the text fires afterTextChanged, which already empties adept and calls
            // submitStatus; the next call runs the same check again.
            findViewById<EditText>(R.id.personal_register_profession_et_good_at).setText("")
            submitStatus()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initIntroduce() {
        findViewById<EditText>(R.id.personal_register_profession_et_introduce).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_Introduction")
            }
        }
        findViewById<EditText>(R.id.personal_register_profession_et_introduce).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputLength))
        findViewById<EditText>(R.id.personal_register_profession_et_introduce).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    val currentStr = p0.toString()

                    val content = "<font color='#646566'>${currentStr.length}" +
                            "<font color='#969799'>/$inputLength"

                    findViewById<TextView>(R.id.personal_register_profession_tv_introduce_num).text = Html.fromHtml(content)
                    // The introduction is stored on every change, so the submit-time length check
                    // sees the latest text.
                    docInfoEntity.introduction = currentStr
                    submitStatus()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<TextView>(R.id.personal_register_profession_tv_introduce_clear_all).setOnClickListener {
            findViewById<EditText>(R.id.personal_register_profession_et_introduce).setText("")
            submitStatus()
        }
    }

    private fun initJobCard() {
        initImages()
        findViewById<TextView>(R.id.personal_register_profession_tv_job_card_simple).setOnClickListener {
            ViewSimpleDialog(this).show()
        }


        // Empty until a pick; after one it holds "yyyy-MM-dd", which parsing below splits on "-"
        // into year, month and day.
        var tmpLicenseDate: String? = ""
        findViewById<LinearLayout>(R.id.personal_register_profession_tv_job_card_data).setOnClickListener {
            JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_Certificationdate")
            // With no earlier pick, the wheel opens at January 1 of the current year minus 30.
            var year = Calendar.getInstance().get(Calendar.YEAR) - 30
            var month = 1
            var day = 1
            // After a pick the wheel reopens at that date; toInt drops the zero padding, so a
            // month of "03" becomes 3.
            if (!TextUtils.isEmpty(tmpLicenseDate)) {
                val dateArr = tmpLicenseDate!!.split("-")
                year = dateArr[0].toInt()
                month = dateArr[1].toInt()
                day = dateArr[2].toInt()
            }

            // The picker's earliest selectable date is fixed at 1950-01-01.
            DatePickerDialog.Builder(supportFragmentManager)
                    .startFrom(1950, 1, 1)
                    .setCallback(object : DatePickerCallback {
                        override fun onDatePicked(year: Int, month: Int, day: Int) {
                            // Zero-pads month and day, so month 3 and day 7 produce "-03-07" after
                            // the year, the shape the split above expects.
                            val dateBuilder = StringBuilder("${year}-")
                            if (month < 10) {
                                dateBuilder.append("0")
                            }
                            dateBuilder.append(month)
                            dateBuilder.append("-")
                            if (day < 10) {
                                dateBuilder.append("0")
                            }
                            tmpLicenseDate = dateBuilder.append(day).toString()
                            // submitStatus reads the date back from this TextView rather than from
                            // docInfoEntity.
                            findViewById<TextView>(R.id.personal_register_profession_tv_valid).text = tmpLicenseDate
                            docInfoEntity.practiceTimeStr = tmpLicenseDate
                            submitStatus()
                        }
                    })
                    .wheelTo(year, month, day)
                    .create().show()
        }
    }


    /**
     * Builds the certificate picker config (multi-select, camera, remembered selection, at most
     * picSize) and wires the grid's preview and add actions.
     */
    private fun initImages() {
        config = ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(true)
                .maxNum(picSize)
                .needCamera(true)
                .rememberSelected(true)
                .build()
        val urls = ArrayList<String>()
        // The grid starts with an empty list, so paths is empty and submit stays disabled until a
        // photo is picked.
        findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).preUploadImgContainer(urls)
        findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).mMaxImage = picSize
        findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).setPreviewOrPickerListener(object : ImgContainerGridLayout.PreviewOrPickerListener {
            override fun toPreview(imgs: ArrayList<String>, position: Int) {
                ImgPreviewActivity.toImgPreview(this@DoctorRegisterProfessionActivity, imgs, position)
            }

            override fun toPicker(imageView: ImageViewWithMark) {
                // Passes the grid's current paths so the picker starts from what is already shown,
                // capped at picSize.
                onImgItemClick(object : EditDoctorInfoItemPanel.MiddleSuccessResultHandler {
                    override fun onRealResult(data: MutableList<String>) {
                        // 回填数据，保存状态，重新预览
                        renderImages(data)
                    }

                }, findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).paths, picSize)
            }

            override fun onDel(size: Int) {

            }

            override fun onDelToEmpty() {

            }
        })
    }


    /**
     * Writes the maximum count into the shared config and puts it and the current paths into the
     * Constant slots before ImgSelActivity starts.
     */
    internal fun onImgItemClick(successResulthandler: EditDoctorInfoItemPanel.MiddleSuccessResultHandler, paths: ArrayList<String>, maxNum: Int) {
        JDMABaseUtils.sendInviteDoctorCertClickEvent("JDDoctorPet_invitedoctor_Certification_Certificationphoto")
        config?.let {
            it.maxNum = maxNum
        }
        Constant.config = config
        Constant.imageList = paths
        val intent = Intent(this@DoctorRegisterProfessionActivity, ImgSelActivity::class.java)

        // The result Intent goes to this handler object instead of an onActivityResult override.
        startActivityForResult(intent, -1, object : BaseForResultActivity.SuccessResultHandler {

            override fun onResult(data: Intent) {
                val result = data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT)
                val successResult = mutableListOf<String>()
                // The paths are copied into a fresh mutable list, so the handler never gets the
                // Intent's own list.
                for (path in result) {
                    successResult.add(path)
                }
                successResulthandler.onRealResult(successResult)
            }
        })
    }


    /**
     * Replaces the whole grid with the picked paths turned into local URLs, then rechecks the
     * submit state.
     */
    internal fun renderImages(data: List<String>) {
        val urls = ArrayList<String>()
        for (url in data) {
            urls.add(getImageLocalUrl(url))
        }
        findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).preUploadImgContainer(urls)
        submitStatus()
    }

    /**
     * Submit is enabled only when expertise, introduction, practice date, at least one photo and
     * the uploaded avatar are all present. For example, with everything filled but no photo it
     * stays disabled at 0.5 alpha.
     */
    internal fun submitStatus() {
        val adept = docInfoEntity.adept
        val introduction = docInfoEntity.introduction
        val paths = findViewById<ImgContainerGridLayout>(R.id.personal_register_profession_gl_job_card).paths
        // The date comes from the label text, which is set only by a date pick.
        val tmpLicenseDate = findViewById<TextView>(R.id.personal_register_profession_tv_valid).text
        if (!TextUtils.isEmpty(adept)
                && !TextUtils.isEmpty(introduction)
                && !TextUtils.isEmpty(tmpLicenseDate)
                && paths.size > 0
                && !TextUtils.isEmpty(docInfoEntity.img)) {
            findViewById<TextView>(R.id.personal_register_profession_tv_submit).enable(true)
            findViewById<TextView>(R.id.personal_register_profession_tv_submit).alpha = 1F

        } else {
            findViewById<TextView>(R.id.personal_register_profession_tv_submit).enable(false)
            findViewById<TextView>(R.id.personal_register_profession_tv_submit).alpha = 0.5F
        }
    }

    /**
     * Sets Constant.config to a single-image picker with crop and no remembered selection,
     * replacing the certificate config there; onImgItemClick writes its own config back before
     * each of its launches.
     */
    internal fun popAvatarChoosePanel(successResulthandler: EditDoctorInfoItemPanel.MiddleSuccessResultHandler) {
        Constant.config = ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(false)
                .maxNum(1)
                .needCamera(true)
                .needCrop(true)
                .rememberSelected(false)
                .build()

        startActivityForResult(Intent(this@DoctorRegisterProfessionActivity, ImgSelActivity::class.java), -1, object : BaseForResultActivity.SuccessResultHandler {
            override fun onResult(data: Intent) {
                val result = data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT)
                // The returned list is passed on as is; onRealResult in initAvatar clears and
                // refills it.
                successResulthandler.onRealResult(result)
            }
        })
    }

    private fun observerVM() {
        // The dialog is dismissed on every emission, including null; the screen moves on to the
        // person check only when doctorPracticeAttestation is true, and otherwise stays open.
        professionVM.submitResult.observe(this, Observer<DoctorPracticeAttestationDto?> {
            JdLoadingDialog.dismiss()
            if (it != null && it.doctorPracticeAttestation) {
                // false is passed straight to PeopleCheckActivity.start, and this screen is not
                // finished here.
                PeopleCheckActivity.start(this, false)
            }
        })
    }
}
