/*
 * Runs the basic-information step of doctor registration: the user gives a name, an 18-character
 * ID number, a profession and department pair, and a title, and must tick the agreement. Text
 * watchers, dialog listeners and the ViewModel observers all write into docInfoEntity and
 * doctorIdCard, then call nextStatus to re-check whether Next may be pressed. Next sends the data
 * through DoctorRegisterActivityVM.saveBaseInfo. Its result and the prefilled doctor info come
 * back through LiveData observers. The department dialog loads its list over HTTP once and caches
 * it. The title dialog is rebuilt from ViewModel data on each request.
 */
package com.jd.dh.personal.register

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jd.dh.common.net.DefaultErrorHandlerSubscriber
import com.jd.dh.common.statistics.JDMABaseUtils
import com.jd.dh.common.tools.base.JdBaseActivity
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.utils.PrivacyTextUtils
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean
import com.jd.dh.personal.bean.AllProfessionDepartEntity
import com.jd.dh.personal.bean.DoctorTitleEntity
import com.jd.dh.personal.dialog.BottomListDialogFragment
import com.jd.dh.personal.dialog.BottomSingleDialogFragment
import com.jd.dh.personal.dialog.RegisterLeaveDialog
import com.jd.dh.video_inquire.utils.enable
import com.jd.dh.video_inquire.utils.pureContent
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil
import kotlinx.android.synthetic.main.personal_activity_doctor_register.*
import org.json.JSONObject

class DoctorRegisterActivity : JdBaseActivity() {

    /**
     * Flipped by the agreement icon; it starts false, so Next stays disabled until the user ticks
     * the agreement.
     */
    private var isAgreeProtected = false
    /**
     * Kept apart from docInfoEntity and passed to saveBaseInfo as its own argument; it is set only
     * by the ID field's text watcher.
     */
    private var doctorIdCard =""
    private var professionDialog: BottomSingleDialogFragment? = null
    /**
     * Tells saveBaseInfo whether this is an update. It becomes true after prefilled doctor info
     * arrives or after a successful save.
     */
    private var isUpdateBaseInfo = false
    var singleDialogFragment: BottomListDialogFragment? = null

    /**
     * Collects the name, department, profession type and title picked on this screen; nextStatus
     * reads it and Next sends it.
     */
    private var docInfoEntity = DocInfoEntity()
    private lateinit var doctorRegisterViewModel: DoctorRegisterActivityVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_doctor_register)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        // Sizes the statusBar placeholder view to the real status bar height, because the status
        // bar was made transparent just above.
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this),findViewById<View>(R.id.statusBar));
        doctorRegisterViewModel = ViewModelProviders.of(this)[DoctorRegisterActivityVM::class.java]
        // Observers are attached before initView, whose last step calls queryDoctorInfo.
        resultObserver()
        initView()
    }

    private fun initView() {
        initTitle()
        initBaseInfo()
        initSelectProfession()
        initNext()
        doctorRegisterViewModel.queryDoctorInfo()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from the next registration step counts as another
        // page view.
        JDMABaseUtils.sendPvData("JDDoctorPet_invitedoctor_basicinformation")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBaseInfo() {
        // Focus gain, not a click, fires the name analytics event, so tabbing into the field also
        // reports it.
        personal_register_et_name.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus){
                JDMABaseUtils.sendInviteDoctorBaseInfoClickEvent("JDDoctorPet_invitedoctor_basicinformation_name")
            }
        }
        personal_register_et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // setText from the prefill observer also runs this watcher, so prefilled names
                // reach docInfoEntity and re-check the button too.
                docInfoEntity.name = s.toString()
                nextStatus()
            }
        })
        personal_register_et_id_card.setOnFocusChangeListener { v, hasFocus -> if (hasFocus){
            JDMABaseUtils.sendInviteDoctorBaseInfoClickEvent("JDDoctorPet_invitedoctor_basicinformation_code")
        }
        }
        personal_register_et_id_card.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Stores the raw field text. Emptiness here is enough to enable Next; the
                // 18-character rule is checked only on click.
                doctorIdCard = s.toString()
                nextStatus()
            }
        })
    }

    private fun initNext() {
        personal_register_tv_accept.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod on the line above makes the link spans in the agreement text
        // clickable.
        personal_register_tv_accept.text = PrivacyTextUtils.createServiceAgreement(this)
        personal_register_tv_next.setOnClickListener {
            JDMABaseUtils.sendInviteDoctorBaseInfoClickEvent("JDDoctorPet_invitedoctor_basicinformation_confirebasicinformation")
            // The length check reads the value that is sent: pureContent() of the field.
            if (personal_register_et_id_card.pureContent().length != 18){
                // For example, a 17-character entry shows this toast and nothing is sent.
                JdToast.toast("请输入正确的身份证号")
            }else{
                doctorRegisterViewModel.saveBaseInfo(personal_register_et_id_card.pureContent() ,docInfoEntity, isUpdateBaseInfo)
            }
        }

        personal_register_iv_accept.setOnClickListener {
            // The background icon is chosen from the old value before the flag is flipped below.
            if (!isAgreeProtected){
                personal_register_iv_accept.setBackgroundResource(R.drawable.personal_icon_selected)
            }else{
                personal_register_iv_accept.setBackgroundResource(R.drawable.personal_shape_edit_un_select)
            }
            isAgreeProtected = !isAgreeProtected
            nextStatus()
        }
        // The first check runs at setup with the agreement unticked, so Next starts disabled at
        // half opacity.
        nextStatus()
    }

    fun nextStatus() {
        // All five must hold: agreement ticked, a title name, a name, an ID value, and non-empty
        // profession text. If the title was cleared by a department change, Next stays disabled
        // until a title is picked again.
        if (isAgreeProtected && !TextUtils.isEmpty(docInfoEntity.titleName) && !TextUtils.isEmpty(docInfoEntity.name) && !TextUtils.isEmpty(doctorIdCard) && !TextUtils.isEmpty(personal_register_tv_profession.pureContent()) ){
            personal_register_tv_next.enable(true)
            personal_register_tv_next.alpha = 1f
        }else{
            personal_register_tv_next.enable(false)
            personal_register_tv_next.alpha = 0.5f
        }
    }

    /**
     * System back does not finish directly; only the leave dialog's confirm callback calls finish.
     */
    override fun onBackPressed() {
        showBackDialog()
    }

    private fun showBackDialog() {
        RegisterLeaveDialog(this) {
            finish()
        }.show()
    }

    private fun initTitle() {
        ic_back.setOnClickListener { showBackDialog() }

        doctor_register_call_customer_service.setOnClickListener {
            // The server config value wins. TextUtils.isEmpty is true for null as well, so the
            // fixed deep link below is used for both null and empty, and the later ?. call always
            // runs.
            var connectServiceUrl =
                BerlinServerConfig.getInstance().fetchServerStringConfig("accountConfig", "connectServiceor", "url")
            // 如果为空，使用默认值
            if (TextUtils.isEmpty(connectServiceUrl)) {
                connectServiceUrl =
                    "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"http%3A%2F%2Fchat.example%2Fchat%2Findex.action%3FvenderId%3D1%26appId%3DYOUR_APP_ID%26customerAppId%3DYOUR_CUSTOMER_APP_ID%26entry%3Djd_h5_wzapp\"}"
            }
            connectServiceUrl?.apply { BerlinOpenApp.getInstance().openApp(applicationContext, this) }
        }
    }

    /**
     * 点击选择专业
     */
    private fun initSelectProfession() {
        personal_register_ll_select_profession.setOnClickListener {
            JDMABaseUtils.sendInviteDoctorBaseInfoClickEvent("JDDoctorPet_invitedoctor_basicinformation_Department")
            // The current label is passed so the dialog can preselect the matching profession and
            // sub-department.
            getDepartInfo(personal_register_tv_profession.pureContent())
        }
        personal_register_ll_title.setOnClickListener {
            Log.e("gt", "professionType:" +docInfoEntity.professionType )
            // professionType is 0 until a department is picked or prefilled info supplies one, and
            // titles are queried by this type.
            if (docInfoEntity.professionType == 0){
                JdToast.toast("请先选择职业和科室")
            }else{
                doctorRegisterViewModel.queryTitleInfo(docInfoEntity.professionType)
            }
        }
    }

    private fun getDepartInfo(oldInfo: String) {
        // The dialog is built once and cached with its listener, so later opens reuse it. The
        // preselection keeps the oldInfo from the call that built it; the listener compares a pick
        // with the field's current text.
        if (singleDialogFragment == null) {
            // Nothing is cached when the request fails or returns an empty list, so the next tap
            // requests the list again.
            handleResponse(HttpSettingsUtils.httpSettingListCall("amos_saas_queryAllProfessionDepart", AllProfessionDepartEntity::class.java))
                .subscribe(object : DefaultErrorHandlerSubscriber<ColorResponse<List<AllProfessionDepartEntity>>>() {

                    override fun onNext(response: ColorResponse<List<AllProfessionDepartEntity>>?) {
                        response?.data?.let { allProfessionDepartEntity ->
                            if (allProfessionDepartEntity.isNotEmpty()) {
                                // The instance is stored only when there is data, so the null
                                // check above also means the list has loaded.
                                singleDialogFragment = BottomListDialogFragment()
                                singleDialogFragment!!.setShowTitle("选择职业科室")

                                val datalist = ArrayList<AdapterSelectBean>()
                                for (profession in allProfessionDepartEntity) {
                                    val professionBean = AdapterSelectBean()
                                    // 职业
                                    val professionInfoDto = profession.professionInfoDto
                                    // When professionInfoDto is null, the bean keeps its default
                                    // title and id but still gets its department grid.
                                    if (professionInfoDto != null) {
                                        professionBean.title = professionInfoDto.professionName
                                        professionBean.selectedId = professionInfoDto.professionType.toLong()
                                    }
                                    val gridData = ArrayList<AdapterSelectBean.GridViewBean>()
                                    val baseInfoDepartmentDTOs = profession.baseInfoDepartmentDTOs
                                    // 一级科室
                                    if (baseInfoDepartmentDTOs != null) {
                                        for (baseInfoDepartmentDTO in baseInfoDepartmentDTOs) {
                                            val subDepartList = baseInfoDepartmentDTO.subDepartList
                                            // 二级科
                                            if (subDepartList != null) {
                                                // Each grid cell is one second-level department that
                                                // carries its first-level parent's name and id, so a
                                                // single tap gives both levels.
                                                for (subDept in subDepartList) {
                                                    val gridBean = AdapterSelectBean.GridViewBean()
                                                    // 一级科室名
                                                    gridBean.firstTitle = baseInfoDepartmentDTO.departName
                                                    // 一级科室ID
                                                    gridBean.firstDepartedId = baseInfoDepartmentDTO.id
                                                    // 二级科室名
                                                    gridBean.title = subDept.departName
                                                    // 二级科室ID
                                                    gridBean.itemId = subDept.id
                                                    // 判断是否选中
                                                    if (TextUtils.equals(
                                                            oldInfo,
                                                            professionBean.title + " " + gridBean.title
                                                        )
                                                    ) {
                                                        professionBean.isSelected = true
                                                        gridBean.isSelected = true
                                                    }
                                                    gridData.add(gridBean)
                                                }
                                            }
                                        }
                                    }
                                    professionBean.gridData = gridData
                                    datalist.add(professionBean)
                                }

                                singleDialogFragment!!.setSelectListener(object : BottomListDialogFragment.OnSelectListener {
                                    override fun onSelect(data: Any?) {
                                        if (data === null) {
                                            return
                                        }
                                        val adapterSelectBean = data as AdapterSelectBean
                                        // The selection is rebuilt in the same "profession
                                        // sub-department" format, so it can be compared with the
                                        // current label.
                                        val selectInfo = adapterSelectBean.title + " " + adapterSelectBean.selectGridBean!!.title
                                        // 判断科室是否选择发生变化
                                        if (selectInfo != personal_register_tv_profession.pureContent()) {
                                            personal_register_tv_profession.text = selectInfo
                                            personal_register_tv_profession.setTextColor(Color.parseColor("#FF0C0D0D"))
                                            // 二级科室编码
                                            docInfoEntity.secondDepartmentId = adapterSelectBean.selectGridBean!!.itemId
                                            // 二级科室名称
                                            docInfoEntity.secondDepartmentName = adapterSelectBean.selectGridBean!!.title
                                            // 一级科室编码
                                            docInfoEntity.firstDepartmentId = adapterSelectBean.selectGridBean!!.firstDepartedId
                                            // 一级科室名称
                                            docInfoEntity.firstDepartmentName = adapterSelectBean.selectGridBean!!.firstTitle

                                            // This profession type is what the title click sends
                                            // to queryTitleInfo, so titles always follow the
                                            // latest pick.
                                            docInfoEntity.professionType = adapterSelectBean.selectedId.toInt()
                                            // 清空原职称
                                            personal_register_tv_title.text = "请选择职称"
                                            // An older title may not fit the new profession, so it
                                            // is cleared. Next then stays disabled until a new
                                            // title is chosen.
                                            docInfoEntity.titleName = ""
                                            personal_register_tv_title.setTextColor(Color.parseColor("#FF969799"))
                                            nextStatus()
                                        } else {
                                            singleDialogFragment!!.dismiss()
                                        }
                                    }
                                })

                                singleDialogFragment!!.setShowData(datalist)
                                singleDialogFragment!!.show(fragmentManager, "single_dialog")
                                return
                            }
                        }
                        // Reached for a null response, null data or an empty list.
                        JdToast.toast("暂无职业科室信息")
                    }

                    override fun onErrorCompleted() {

                    }
                })
        } else {
            // Guards against showing the same fragment twice while it is already on screen.
            if (!singleDialogFragment!!.isVisible) {
                singleDialogFragment!!.show(fragmentManager, "single_dialog")
            }
        }
    }

    private fun showSelectTitleDialog(data: List<DoctorTitleEntity>) {
        // A new dialog is built on every request, so its list always matches the titles just
        // returned for the current profession.
        professionDialog = BottomSingleDialogFragment()
        val titleInfoDtos = ArrayList<AdapterSelectBean>()
        for (doctorTitleEntity in data) {
            val selectBean = AdapterSelectBean()
            selectBean.title = doctorTitleEntity.doctorTitleName
            selectBean.selectedId = doctorTitleEntity.doctorTitleId.toLong()
            // 判断是否选中
            if (docInfoEntity.titleId.toInt() == doctorTitleEntity.doctorTitleId && !TextUtils.isEmpty(docInfoEntity.titleName)) {
                selectBean.isSelected = true
            }
            titleInfoDtos.add(selectBean)
        }
        if (null != professionDialog) {
            professionDialog!!.setShowTitle("选择职称")
            professionDialog!!.setShowData(titleInfoDtos)
            professionDialog!!.setSelectListener(object : BottomSingleDialogFragment.OnSelectListener {
                override fun onSelect(data: Any?) {
                    if (data != null) {
                        val selectBean = data as AdapterSelectBean
                        docInfoEntity.titleId = selectBean.selectedId
                        docInfoEntity.titleName = selectBean.title
                        personal_register_tv_title.text = docInfoEntity.titleName
                        personal_register_tv_title.setTextColor(Color.parseColor("#FF0C0D0D"))
                        val jsonObject = JSONObject()
                        // Only this exact title string sends "assistant" in the analytics payload;
                        // every other title sends "veterinary".
                        if("助理兽医师" == selectBean.title){
                            jsonObject.put("basictilte","assistant")
                        }else{
                            jsonObject.put("basictilte","veterinary")
                        }
                        JDMABaseUtils.sendInviteDoctorBaseInfoClickEvent("JDDoctorPet_invitedoctor_basicinformation_Title",jsonObject)
                    }
                    // Dismiss and the re-check run even for a null selection, which closes the
                    // dialog and changes nothing.
                    professionDialog!!.dismiss()
                    nextStatus()
                }
            })
        }
        professionDialog?.show(fragmentManager, "profession_dialog")
    }

    @SuppressLint("SetTextI18n")
    private fun resultObserver() {
        // Null is ignored. An empty string counts as success, and any other string is an error
        // message to show.
        doctorRegisterViewModel.saveBaseInfoResult.observe(this, Observer {
            if (it != null){
                if (TextUtils.isEmpty(it)){
                    // After the first successful save, later saves from this screen are sent as
                    // updates.
                    isUpdateBaseInfo = true
                    startActivity(
                        Intent(this, DoctorRegisterProfessionActivity::class.java)
                    )
                }else{
                    JdToast.toast(it)
                }
            }

        })
        doctorRegisterViewModel.titleInfoResult.observe(this, Observer {
            if (it != null){
                // Each title query result opens the title dialog directly.
                showSelectTitleDialog(it)
            }
        })
        doctorRegisterViewModel.doctorInfoResult.observe(this, Observer {
            if (it != null){
                // setText fires the name and ID watchers, which fill docInfoEntity.name and
                // doctorIdCard and re-check Next.
                personal_register_et_name.setText(it.name)
                personal_register_et_id_card.setText(it.idCard)
                // Written in the same "profession sub-department" format that the department
                // dialog compares, so reopening it preselects the prefilled pair.
                personal_register_tv_profession.text = it.professionName + " " + it.secondDepartmentName
                personal_register_tv_profession.setTextColor(Color.parseColor("#FF0C0D0D"))
                personal_register_tv_title.text = it.titleName
                personal_register_tv_title.setTextColor(Color.parseColor("#FF0C0D0D"))
                docInfoEntity.name = it.name
                // These ids are converted with toLong to fit docInfoEntity's fields.
                docInfoEntity.firstDepartmentId = it.firstDepartmentId.toLong()
                docInfoEntity.firstDepartmentName = it.firstDepartmentName
                docInfoEntity.secondDepartmentId = it.secondDepartmentId.toLong()
                docInfoEntity.secondDepartmentName = it.secondDepartmentName
                docInfoEntity.titleId = it.titleId
                docInfoEntity.titleName = it.titleName
                docInfoEntity.professionType = it.professionType
            }
            // Set even when the result is null, so any delivered result makes the next save an
            // update.
            isUpdateBaseInfo = true
            nextStatus()
        })

        doctorRegisterViewModel.updateDocInfoResult.observe(this, Observer {
            // The next screen opens only when the result is non-null and its
            // doctorPracticeAttestation flag is true.
            if (it!=null && it.doctorPracticeAttestation){
                startActivity(
                    Intent(this, DoctorRegisterProfessionActivity::class.java)
                )
            }
        })
    }
}
