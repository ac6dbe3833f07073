/*
 * Shows the signed-in doctor's profile and lets them edit it, with most edits going through a
 * server-side audit. On every resume it fetches the doctor info, stores it in DoctorInfoManager
 * under the user's pin, and renders the rows from that stored copy. Alongside this it fetches
 * pending-audit entries, which switch each affected row from a right arrow to a "checking" label.
 * Tapping a row first asks the server whether that item already has a pending audit. Only when it
 * does not does the tap open an editor activity, the avatar editor, or a department picker that is
 * built once from a server list and then reused. The click handlers read the shared fields
 * currentInfo and professionAndDepartment, so what they send depends on the most recent fetch and
 * render.
 */
package com.jd.dh.personal.activity

import android.graphics.Color
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jd.dh.common.net.DefaultErrorHandlerSubscriber
import com.jd.dh.common.statistics.JDMABaseUtils
import com.jd.dh.common.tools.image.ImageLoader
import com.jd.dh.common.tools.network.ColorAction
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.ColorResponseHandler
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.user.bean.ProfessionInfo
import com.jd.dh.common.user.doc.DoctorInfoManager
import com.jd.dh.common.utils.JfsImgUtil
import com.jd.dh.common.utils.PreferencesUtils
import com.jd.dh.common.utils.UserUtils
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean
import com.jd.dh.personal.bean.AllProfessionDepartEntity
import com.jd.dh.personal.bean.QualificationDTOEntity
import com.jd.dh.personal.dialog.BottomListDialogFragment
import com.jd.dh.personal.dialog.BottomSingleDialogFragment
import com.jd.dh.personal.firstClick
import com.jd.health.laputa.platform.utils.LaputaCellUtils
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil
import java.util.ArrayList
import java.util.HashMap
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 *  description : 个人信息页
 */
class PersonalInfoActivity : BaseForResultActivity() {
    /**
     * Doctor info from the latest successful fetch, and null after a fetch error. Click handlers
     * that read it do nothing, or fall back to 0, until a fetch succeeds.
     */
    private var currentInfo: DocInfoEntity? = null
    /**
     * Department picker, created from the first non-empty department list and kept afterwards.
     * While it is non-null, getDepartInfo only shows it again without refetching, so its
     * preselection and its old-value comparison stay as they were when it was built.
     */
    internal var singleDialogFragment: BottomListDialogFragment? = null

    /**
     * Profession picker, built and reused the same way as singleDialogFragment.
     */
    internal var professionDialog: BottomSingleDialogFragment? = null

    /**
     * "profession/department" label built in renderData, for example "A/B". It keeps its previous
     * value when a render finds no profession entries, and it is passed as the old value to the
     * department picker, whose items use the same shape.
     */
    private var professionAndDepartment = ""

    /**
     * These codes are the startActivityForResult request codes, and they are also the keys
     * switched on in handleItemJump and submitInfo.
     */
    companion object {
        /**
         * 医院编辑
         */
        const val REQUEST_CODE_HOSPITAL = 1
        /**
         * 科室编辑
         */
        const val REQUEST_CODE_DEPARTMENT = 2
        /**
         * 职称编辑
         */
        const val REQUEST_CODE_TITLE = 3
        /**
         * 执业证编辑
         */
        const val REQUEST_CODE_LICENSE = 4
        /**
         * 职业编辑
         */
        const val REQUEST_CODE_PROFESSION = 5
        /**
         * 所属合作机构修改
         */
        const val REQUEST_CODE_COOPERATIVE_AGENCY = 6
        /**
         * 头像编辑
         */
        const val REQUEST_CODE_AVATAR = 7

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_personal_info)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        UnStatusBarTintUtil.setStatusBarLightMode(this)
        // The status bar is made transparent, so the layout would draw beneath it. This line sizes
        // the statusBar spacer to the system status bar height to keep the content below it.
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.statusBar))
        findViewById<ImageView>(R.id.ic_back).setOnClickListener { finish() }
    }

    /**
     * Refetching on every resume picks up changes made in the editor activities this page opens.
     */
    override fun onResume() {
        super.onResume()
        JDMABaseUtils.sendPvData("JDDoctorPet_my_edit")
        requestData()
    }

    private fun requestData() {
        // The success callback stores the entity, caches it per pin, and then renders the page.
        handleResponse(HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorInfo", DocInfoEntity::class.java)).subscribe(
            { response ->
                this@PersonalInfoActivity.currentInfo = response.data
                val data = response.data
                data?.apply {
                    DoctorInfoManager.getInstance().setDoctorInfo(
                        this@PersonalInfoActivity,
                        UserUtils.getWJLoginHelper().pin, this
                    )
                    // A zero professionTypeValue does not overwrite the professionType already
                    // saved in preferences.
                    if (professionTypeValue != 0) {
                        PreferencesUtils.putInt("professionType", professionTypeValue)
                    }
                }

                // renderData reads from DoctorInfoManager rather than from response.data. When
                // data is null, the page renders whatever was cached earlier for this pin.
                this@PersonalInfoActivity.renderData()
            },
            object : ColorAction() {
                override fun customCall(code: Int, msg: String?) {
                    // Clearing currentInfo makes the introduction and skill taps do nothing until
                    // a later fetch succeeds.
                    this@PersonalInfoActivity.currentInfo = null
                    super.customCall(code, msg)
                }
            }
        )

        // This request starts without waiting for the doctor-info request, so the two callbacks
        // can arrive in either order.
        getUpPassInfo()
    }

    private fun getUpPassInfo(){
        // Asks for this pin's audit entries and passes a non-null list to handlerDocInfo. When the
        // list is null, the row states stay as they were.
        val map = HashMap<String, Any>()
        map["pin"] = UserUtils.getWJLoginHelper().pin
        // The same version literal is sent in toEditPersonalInfoPage, so change both places
        // together.
        map["versionNo"] = "1.8.6"

        handleResponse(HttpSettingsUtils.httpSettingListCall("amos_saas_getDoctorUpdateAuditUnPassInfo", QualificationDTOEntity::class.java, map)).subscribe(
                { response ->
                    val data = response.data

                    data?.let {
                        handlerDocInfo(data)
                    }

                },
                object : ColorAction() {
                    override fun customCall(code: Int, msg: String?) {
                        super.customCall(code, msg)
                    }
                }
        )
    }

    private fun renderData() {
        // When nothing is cached for the current pin, nothing is rendered and the row click
        // listeners are not set.
        val docInfo = DoctorInfoManager.getInstance()
            .getDoctorInfo(this@PersonalInfoActivity, UserUtils.getWJLoginHelper().pin)

        docInfo?.let {
            ImageLoader.getInstance()
                .displayHeadImage(
                    this,
                    findViewById(R.id.avatar),
                    JfsImgUtil.getHttpUrl(it.img),
                    R.drawable.pictures
                )

            // Each updateDataShow call falls back to the placeholder styling when its value is
            // null or empty.
            updateDataShow(it.adept, findViewById(R.id.mine_doc_info_goodat_tv))
            updateDataShow(it.introduction, findViewById(R.id.mine_doc_info_introduction_tv))
            findViewById<TextView>(R.id.mine_doc_info_name_tv).setText(it.name)
            updateDataShow(it.titleName,findViewById(R.id.mine_doc_info_title_tv))

            // Only the first profession entry is used. A null secondDepartmentName shows up as the
            // text "null" after the slash.
            if(it.professionInfoList != null && it.professionInfoList.size > 0){
                professionAndDepartment = it.professionInfoList.get(0).professionName+"/"+ it.secondDepartmentName
            }

            updateDataShow(professionAndDepartment, findViewById(R.id.mine_doc_info_department_tv))

            updateDataShow(it.affiliationBelongName, findViewById(R.id.mine_doc_info_cooperative_agency_tv))

            // Listeners are set again on every render, which happens on each resume and after each
            // toEditPersonalInfoPage answer.
            initEvents()
        }
    }

    private fun updateDataShow(data: String?, tv: TextView) {
        // A null or empty value shows the fill-in prompt in the accent color. Any other value is
        // shown as-is in the normal text color.
        if (TextUtils.isEmpty(data)) {
            tv.text = "请填写"
            tv.setTextColor(Color.parseColor("#FFB135"))
        } else {
            tv.text = data
            tv.setTextColor(Color.parseColor("#3D3F52"))
        }
    }

    private fun handlerDocInfo(qualificationDTOEntities: List<QualificationDTOEntity>?) {
        //默认状态
        updateViewStatus(false,findViewById(R.id.personal_avatar_check_tv),findViewById(R.id.personal_avatar_right_arrow))
        // First, all three rows are reset to arrow mode and the tips banner is hidden, so a row no
        // longer listed loses its checking label.
        updateViewStatus(false,findViewById(R.id.personal_department_checking),findViewById(R.id.personal_department_right_arrow))
        updateViewStatus(false,findViewById(R.id.personal_cooperative_agency_checking),findViewById(R.id.personal_cooperative_agency_right_arrow))
        findViewById<LinearLayout>(R.id.mine_item_tips).visibility = View.GONE

        if (qualificationDTOEntities != null && qualificationDTOEntities.isNotEmpty()){
            for (entity in qualificationDTOEntities){
                // Entries are applied in order, so when several entries hit the same row the last
                // one decides it. For example, item 3 pending followed by item 11 with a non-zero
                // status leaves the department row showing its arrow. Other modifiedItem values
                // change no row, but they can still show the banner.
                when(entity.modifiedItem){
                    //头像
                    1 -> {
                        updateViewStatus(entity.auditStatus == 0,findViewById(R.id.personal_avatar_check_tv),findViewById(R.id.personal_avatar_right_arrow))
                    }
                    //科室
                    3,11 -> {
                        updateViewStatus(entity.auditStatus == 0,findViewById(R.id.personal_department_checking),findViewById(R.id.personal_department_right_arrow))
                    }
                    //合作机构
                    12 -> {
                        updateViewStatus(entity.auditStatus == 0,findViewById(R.id.personal_cooperative_agency_checking),findViewById(R.id.personal_cooperative_agency_right_arrow))
                    }
                }

                // Any entry with auditStatus 0 shows the tips banner.
                if(entity.auditStatus == 0){
                    // Once the banner is shown, later entries in the loop never hide it again.
                    findViewById<LinearLayout>(R.id.mine_item_tips).visibility = View.VISIBLE
                }
            }
        }else{
            findViewById<LinearLayout>(R.id.mine_item_tips).visibility = View.GONE
        }


    }

    /**
     * Exactly one of the two views is visible. checking true shows the label and hides the arrow.
     */
    private fun updateViewStatus(checking:Boolean, tvView:View, ivView:View){
        if(checking){
            tvView.visibility = View.VISIBLE
            ivView.visibility = View.GONE
        }else{
            ivView.visibility = View.VISIBLE
            tvView.visibility = View.GONE
        }
    }

    private fun initEvents() {
        // The modifiedItem numbers passed below (1 avatar, 4 hospital, 3 department, 6 license, 12
        // agency) are the same ones handlerDocInfo maps back to rows. The introduction and skill
        // rows skip the audit check.
        findViewById<FrameLayout>(R.id.mine_doc_info_avatar).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_photo")
            // For the avatar branch, handleItemJump does not read the TextView argument.
            toEditPersonalInfoPage(REQUEST_CODE_AVATAR, 1, findViewById(R.id.mine_doc_info_hospital_tv))
        }

        findViewById<FrameLayout>(R.id.mine_doc_info_introduction).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_intorduction")
            // With no loaded info, the tap does nothing.
            currentInfo?.apply {
                onIntroductionClick(1, introduction)
            }
        }

        findViewById<FrameLayout>(R.id.mine_doc_info_goodat).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_skill")
            currentInfo?.apply {
                onIntroductionClick(2, adept)
            }
        }

        //医院
        findViewById<FrameLayout>(R.id.mine_doc_info_hospital_view).firstClick {
            toEditPersonalInfoPage(REQUEST_CODE_HOSPITAL, 4, findViewById(R.id.mine_doc_info_hospital_tv))
        }
        //科室
        findViewById<FrameLayout>(R.id.mine_doc_info_department_view).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_profession")
            toEditPersonalInfoPage(REQUEST_CODE_DEPARTMENT, 3, findViewById(R.id.mine_doc_info_department_tv))
        }
        //职称
        findViewById<FrameLayout>(R.id.mine_doc_info_title_view).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_title")
            // The title row only shows a toast and never reaches the audit check.
            JdToast.toast("本期不支持修改")
        }

        //执业证
        findViewById<FrameLayout>(R.id.mine_doc_info_license_view).firstClick {
            toEditPersonalInfoPage(REQUEST_CODE_LICENSE, 6, findViewById(R.id.mine_doc_info_license_tv))

        }
        //所属合作机构
        findViewById<FrameLayout>(R.id.mine_doc_info_cooperative_agency).firstClick {
            JDMABaseUtils.sendDoctorInfoClickEvent("JDDoctorPet_my_edit_organization")
            // The agency's old id comes from currentInfo, or 0 when no info is loaded.
            val oldId = if (currentInfo == null) {
                0L
            } else {
                currentInfo!!.affiliationBelong
            }
            toEditPersonalInfoPage(
                REQUEST_CODE_COOPERATIVE_AGENCY,
                12,
                findViewById(R.id.mine_doc_info_cooperative_agency_tv),
                oldId
            )
        }

    }

    /**
     * 处理简介和擅长
     *
     * type 1：个人简介 2：擅长
     */
    private fun onIntroductionClick(type: Int, content: String?) {
        // Opens the description editor without waiting for a result. Type 1 or 2 selects the
        // introduction or the skill text, and the current text goes along as content.
        val intent = Intent(this, EditDocDescActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("content", content)
        intent.putExtra("docId", currentInfo?.id)
        startActivity(intent)
    }

    private fun getDepartInfo(oldInfo: String?) {
        if (singleDialogFragment == null) {
            // Only the first call, or a call after an empty list, reaches the network. After that
            // the cached dialog is reused.
            handleResponse(
                HttpSettingsUtils.httpSettingListCall(
                    "amos_saas_queryAllProfessionDepart", AllProfessionDepartEntity::class.java
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultErrorHandlerSubscriber<ColorResponse<List<AllProfessionDepartEntity>>>() {
                    override fun onErrorCompleted() {}

                    override fun onNext(t: ColorResponse<List<AllProfessionDepartEntity>>?) {
                        val data = t?.data
                        // On a null or empty list a toast is shown and singleDialogFragment stays
                        // null, so the next tap fetches again.
                        if (data != null && !data.isEmpty()) {
                            singleDialogFragment = BottomListDialogFragment()
                            val fragment = singleDialogFragment!!
                            fragment.setShowTitle("选择职业科室")
                            val listData = java.util.ArrayList<AdapterSelectBean>()
                            for (bean in data) {
                                val adapterBean = AdapterSelectBean()
                                bean.professionInfoDto?.let {
                                    adapterBean.title = it.professionName
                                    // Each row's selectedId is the profession type. submitInfo
                                    // later sends it as professionType.
                                    adapterBean.selectedId = it.professionType.toLong()
                                }

                                val gridData = ArrayList<AdapterSelectBean.GridViewBean>()
                                bean.baseInfoDepartmentDTOs?.let { baseInfoDepartment ->
                                    baseInfoDepartment.forEach { subBean ->
                                        subBean.subDepartList?.forEach { depart ->
                                            val gridView = AdapterSelectBean.GridViewBean()
                                            gridView.title = depart.departName
                                            gridView.itemId = depart.id

                                            // Preselection compares "profession/department"
                                            // against oldInfo. With oldInfo "A/B", the row titled
                                            // A and its cell titled B are both marked selected.
                                            val oldData = "${adapterBean.title}/${gridView.title}"
                                            if (TextUtils.equals(oldInfo, oldData)) {
                                                adapterBean.isSelected = true
                                                gridView.isSelected = true
                                            }
                                            gridData.add(gridView)
                                        }
                                    }
                                }

                                adapterBean.gridData = gridData
                                listData.add(adapterBean)
                            }

                            fragment.setSelectListener(object : BottomListDialogFragment.OnSelectListener {
                                override fun onSelect(o: Any?) {
                                    o?.apply {
                                        val model = this as AdapterSelectBean
                                        // This assumes the dialog only reports a row that has a
                                        // chosen cell, because selectGridBean is dereferenced with
                                        // !!.
                                        val newData = "${model.title}/${model.selectGridBean!!.title}"
                                        // Picking the same profession/department as oldInfo just
                                        // closes the dialog. Any other pick is submitted for
                                        // audit.
                                        if (newData != oldInfo) {
                                            submitInfo(REQUEST_CODE_DEPARTMENT, model)
                                        } else {
                                            fragment.dismiss()
                                        }
                                    }
                                }
                            })

                            fragment.setShowData(listData)
                            fragment.show(fragmentManager, "single_dialog")
                        } else {
                            JdToast.toast("暂无职业科室信息")
                        }
                    }
                })
        } else {
            // Reshowing an existing dialog keeps its earlier list and earlier oldInfo.
            if (!singleDialogFragment!!.isVisible) {
                singleDialogFragment!!.show(fragmentManager, "single_dialog")
            }
        }
    }

    /**
     * 获取当前审核状态，并跳转
     */
    private fun toEditPersonalInfoPage(requestCode: Int, modifiedItem: Int, placeholderText: TextView, oldId: Long = 0) {
        // Asks whether the given modifiedItem already has a pending audit. If true, a toast blocks
        // editing; if false, the tap goes on to handleItemJump; if null, nothing happens.
        val map = HashMap<String, Any?>()
        map["pin"] = UserUtils.getWJLoginHelper().pin
        map["modifiedItem"] = modifiedItem
        map["versionNo"] = "1.8.6"
        handleResponse(HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorUpdateAuditWaitInfo", Boolean::class.java, map))
                .subscribe(
                    { response ->
                        val data = response.data
                        data?.let {
                            if(data){//等于true代表正在审核 有未审核数据
                                JdToast.toast("该信息正在审核，暂不可编辑")
                            }else{
                                // professionAndDepartment is passed as the old department value
                                // whichever row was tapped. Only the department branch uses it.
                                handleItemJump(requestCode, placeholderText,professionAndDepartment,oldId)
                            }
                        }

                        // The page is re-rendered from the cache after every successful answer,
                        // whatever the answer was.
                        renderData()

                    },
                    object : ColorAction() {
                        override fun customCall(code: Int, msg: String?) {
                            super.customCall(code, msg)
                        }
                    }
                )
    }

    /**
     * 审核通过未审核处理
     */
    private fun handleItemJump(requestCode: Int, placeholderText: TextView,departOldData: String?,oldId: Long = 0){
        // Hospital, agency, title and license open EditDoctorInfoItemActivity for a result.
        // Department opens the picker, and avatar opens AvatarEditActivity with no result. Any
        // other code, such as REQUEST_CODE_PROFESSION, does nothing.
        when (requestCode) {
            REQUEST_CODE_HOSPITAL, REQUEST_CODE_COOPERATIVE_AGENCY, REQUEST_CODE_TITLE, REQUEST_CODE_LICENSE -> {
                val intent = Intent(this, EditDoctorInfoItemActivity::class.java)
                intent.putExtra(EditDoctorInfoItemActivity.REQUEST_TYPE_KEY, requestCode)
                // The row's visible text is trimmed of leading and trailing characters up to a
                // space. When the row is empty, the fill-in prompt is what gets sent.
                intent.putExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME, placeholderText.text.toString().trim { it <= ' ' })
                intent.putExtra(EditDoctorInfoItemActivity.DATA_EXTRA_ID,oldId)
                startActivityForResult(intent, requestCode)
            }
            REQUEST_CODE_DEPARTMENT -> getDepartInfo(departOldData)
            REQUEST_CODE_AVATAR -> startActivity(Intent(this, AvatarEditActivity::class.java))
        }
    }

    /**
     * 选择职业
     */
    private fun getProfessionInfo(oldInfo: String?) {
        // Works like getDepartInfo but with a flat list. Each row's selectedId is the
        // professionType, and the row whose name equals oldInfo is preselected.
        if (professionDialog == null) {
            HttpSettingsUtils.httpSettingListCall("amos_saas_queryProfessionList", ProfessionInfo::class.java)
                    .flatMap(ColorResponseHandler<List<ProfessionInfo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<ColorResponse<List<ProfessionInfo>>> {
                        override fun call(response: ColorResponse<List<ProfessionInfo>>?) {
                            val data = response?.data
                            if (data != null && !data.isEmpty()) {
                                professionDialog = BottomSingleDialogFragment()
                                val list = java.util.ArrayList<AdapterSelectBean>()
                                for (info in data) {
                                    val bean = AdapterSelectBean()
                                    bean.title = info.professionName
                                    bean.selectedId = info.professionType
                                    if (TextUtils.equals(oldInfo, info.professionName)) {
                                        bean.isSelected = true
                                    }
                                    list.add(bean)
                                }

                                professionDialog?.run {
                                    setShowTitle("选择职业")
                                    setShowData(list)
                                    setSelectListener(object : BottomSingleDialogFragment.OnSelectListener {
                                        override fun onSelect(o: Any?) {
                                            val model = o as AdapterSelectBean
                                            // Choosing the current profession only closes the
                                            // dialog. Any other choice is submitted with
                                            // REQUEST_CODE_PROFESSION.
                                            if (model.title == oldInfo) {
                                                this@run.dismiss()
                                            } else {
                                                submitInfo(REQUEST_CODE_PROFESSION, model)
                                            }
                                        }

                                    })
                                }
                                professionDialog?.show(fragmentManager, "profession_dialog")

                            } else {
                                JdToast.toast("暂无职业信息")
                            }
                        }
                    }, object : Action1<Throwable> {
                        // Errors are only printed. No toast appears, and professionDialog stays
                        // null, so the next call fetches again.
                        override fun call(throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    })
        } else {
            if (!professionDialog!!.isVisible) {
                professionDialog?.show(fragmentManager, "profession_dialog")
            }
        }
    }

    /**
     * @param submitType 2科室 5职业
     */
    internal fun submitInfo(submitType: Int, selectBean: AdapterSelectBean) {
        val map = HashMap<String, Any>()
        // For a department change, the first-level department comes from currentInfo and is left
        // out when that is null. The second-level fields come from the chosen cell, and
        // professionType comes from the row. For any other submitType the map is sent empty.
        if (submitType == PersonalInfoActivity.REQUEST_CODE_DEPARTMENT) {
            currentInfo?.apply {
                map["firstDepartmentId"] = firstDepartmentId
                map["firstDepartmentName"] = firstDepartmentName
            }
            map["secondDepartmentId"] = selectBean.selectGridBean!!.itemId
            map["secondDepartmentName"] = selectBean.selectGridBean!!.title
            map["professionType"] = selectBean.selectedId
        }
        HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit", Boolean::class.java, map)
                .flatMap(ColorResponseHandler<Boolean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val data = response.data
                    data?.let {
                        // A true response refreshes the audit entries, so the edited row switches
                        // to its checking label, and shows a toast. The doctor info itself is not
                        // refetched here.
                        if (data) {
                            getUpPassInfo()
                            JdToast.toast("已提交审核,通过后生效")
                        } else {
                            JdToast.toast("修改失败")
                        }
                    }
                }, {
                    // A failed request shows the same failure toast as a false response, after
                    // printing the stack trace.
                    it.printStackTrace()
                    JdToast.toast("修改失败")
                })
    }
}
