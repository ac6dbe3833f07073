/*
 * Submits the practice details together with their images. Local images are compressed, then
 * uploaded, then amos_saas_updateDoctorInfo is sent with the upload result added to the map.
 * submitResult receives the response data on success, or null when ColorAction reports an error,
 * so the observer hears back in both cases.
 */
package com.jd.dh.personal.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jd.dh.common.helper.BaseInfoHelper
import com.jd.dh.common.tools.network.ColorAction
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.common.user.bean.DocInfoEntity
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import com.jd.dh.personal.utils.ImageUtils
import rx.functions.Action1

class DoctorRegisterProfessionActivityVM : ViewModel() {

    val submitResult = MutableLiveData<DoctorPracticeAttestationDto?>()

    fun submit(doctorInfo: DocInfoEntity, imgs: List<String>) {
        val map = hashMapOf<String, Any>()
        map["version"] = BaseInfoHelper.getVersionName()
        map["img"] = doctorInfo.img
        map["adept"] = doctorInfo.adept
        map["introduction"] = doctorInfo.introduction
        map["qualificationsTime"] = doctorInfo.practiceTimeStr
        map["submitType"] = 1
        // Order matters. SubmitUploadFunc needs the list of compressed paths, and SubmitParamsFunc
        // splits the string the upload emits on commas.
        val observable = ImageUtils.compressImg(imgs)
                .flatMap(SubmitUploadFunc)
                .flatMap(SubmitParamsFunc(map))
        handleResponse(observable)
                .subscribe(Action1<ColorResponse<DoctorPracticeAttestationDto>> { response ->
                    submitResult.postValue(response.data)
                }, object : ColorAction() {

                    override fun customCall(code: Int, msg: String?) {
                        submitResult.postValue(null)
                        super.customCall(code, msg)
                    }

                })
    }
}
