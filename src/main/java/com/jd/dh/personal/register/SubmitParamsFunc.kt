/*
 * Final step of the profession submit chain. It splits the uploaded-image string into the image
 * list of a BaseDoctorImgDTO, stores that in the shared map, and sends amos_saas_updateDoctorInfo.
 */
package com.jd.dh.personal.register

import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.personal.bean.BaseDoctorImgDTO
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import rx.Observable
import rx.functions.Func1

internal class SubmitParamsFunc(private val params: HashMap<String, Any>) : Func1<String, Observable<out ColorResponse<DoctorPracticeAttestationDto>>> {

    override fun call(s: String): Observable<out ColorResponse<DoctorPracticeAttestationDto>> {
        // Mutates the caller's map. For example, "a,b" yields two entries, while an empty string
        // yields a single empty entry.
        params["baseDoctorImgDTO"] = BaseDoctorImgDTO(null, null, s.split(",").toList(), null, null)
        return HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorInfo", DoctorPracticeAttestationDto::class.java, params)
    }

}
