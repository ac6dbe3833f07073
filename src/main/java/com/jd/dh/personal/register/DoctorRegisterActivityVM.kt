/*
 * ViewModel that sends registration requests through HttpSettingsUtils and publishes the results
 * to LiveData that the screen observes. Each method builds a parameter map keyed by gateway field
 * names, passes the call through handleResponse, and on success posts to the matching LiveData. It
 * uses postValue, so callbacks may arrive off the main thread. Failures go to ColorAction
 * subclasses instead, so observers receive nothing when a request fails.
 */
package com.jd.dh.personal.register

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jd.dh.common.helper.BaseInfoHelper
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.common.utils.UserUtils
import com.jd.dh.personal.bean.DocSaveExtendInfo
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import com.jd.dh.personal.bean.DoctorTitleEntity
import rx.functions.Action1

class DoctorRegisterActivityVM : ViewModel() {

    /**
     * Receives an empty string when a first-time save succeeds; the value itself carries no
     * information.
     */
    val saveBaseInfoResult = MutableLiveData<String>()
    val titleInfoResult = MutableLiveData<List<DoctorTitleEntity>>()
    val doctorInfoResult = MutableLiveData<DocSaveExtendInfo>()
    val updateDocInfoResult = MutableLiveData<DoctorPracticeAttestationDto>()

    fun saveBaseInfo(
        idCard: String,
        doctorInfo: DocInfoEntity,
        isUpdate: Boolean
    ) {
        val map = hashMapOf<String, Any>()
        map["version"] = BaseInfoHelper.getVersionName()
        map["name"] = doctorInfo.name
        map["idCard"] = idCard
        map["firstDepartmentId"] = doctorInfo.firstDepartmentId
        map["firstDepartmentName"] = doctorInfo.firstDepartmentName
        map["professionType"] = doctorInfo.professionType
        map["secondDepartmentId"] = doctorInfo.secondDepartmentId
        map["secondDepartmentName"] = doctorInfo.secondDepartmentName
        map["titleId"] = doctorInfo.titleId
        map["titleName"] = doctorInfo.titleName
        // isUpdate picks the endpoint. When false, new base info is saved and only
        // saveBaseInfoResult is signalled. When true, id and submitType are added, the existing
        // record is updated, and the returned DTO goes to updateDocInfoResult.
        if (!isUpdate) {
            val call = HttpSettingsUtils.httpSettingCall(
                "amos_saas_saveDoctorBaseInfo",
                Boolean::class.java,
                map,
                false,
                false
            )
            handleResponse(call).subscribe(Action1<ColorResponse<Boolean>> { response ->
                saveBaseInfoResult.postValue("")
            }, SaveBaseInfoAction())
        } else {
            map["id"] = doctorInfo.doctorId
            // This sends 0, while DoctorRegisterProfessionActivityVM sends 1 to the same
            // amos_saas_updateDoctorInfo method.
            map["submitType"] = 0
            val updateBaseInfo = HttpSettingsUtils.httpSettingCall(
                "amos_saas_updateDoctorInfo",
                DoctorPracticeAttestationDto::class.java,
                map
            )
            handleResponse(updateBaseInfo).subscribe(Action1<ColorResponse<DoctorPracticeAttestationDto>> { it ->
                updateDocInfoResult.postValue(it.data)
            }, SaveBaseInfoUpdateAction())
        }
    }

    /**
     * 查询医师职称
     */
    fun queryTitleInfo(professionType: Int) {
        val map = hashMapOf<String, Any>()
        map["professionType"] = professionType
        // The list variant of the call parses the response data as a List of DoctorTitleEntity.
        val call = HttpSettingsUtils.httpSettingListCall(
            "amos_saas_queryTitleByProfession",
            DoctorTitleEntity::class.java,
            map
        )
        handleResponse<ColorResponse<List<DoctorTitleEntity>>>(call)
            .subscribe(Action1 { response ->
                titleInfoResult.postValue(response.data)

            }, QueryTitleInfoAction())
    }

    /**
     * 根据医师登陆pin获取医师信息
     */
    fun queryDoctorInfo() {
        val pin = UserUtils.getWJLoginHelper().pin
        // Without a logged-in pin no request is made, and doctorInfoResult keeps whatever value it
        // already had.
        if (TextUtils.isEmpty(pin)) {
            return
        }
        val map = hashMapOf<String, Any>()
        map["pin"] = pin
        val call = HttpSettingsUtils.httpSettingCall(
            "amos_saas_getBaseDoctorInfo",
            DocSaveExtendInfo::class.java,
            map
        )
        handleResponse<ColorResponse<DocSaveExtendInfo>>(call)
            .subscribe(Action1 {
                // A successful response with null data is dropped, so observers are only posted
                // non-null info.
                if (it.data != null) {
                    doctorInfoResult.postValue(it.data)
                }

            }, QueryDoctorInfoAction())
    }
}
