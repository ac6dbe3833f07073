/*
 * Sends the edited description held in EditDocDescState to the doctor-info update endpoint and
 * mirrors the request in that same state. loading is set on subscribe, and a success or an error
 * clears it on completion. onCleared cancels the stored request if it is still active.
 */
package com.jd.dh.personal.viewmodel

import com.jd.dh.common.tools.mvvm.BaseViewModel
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.personal.bean.DoctorPracticeAttestationDto
import com.jd.dh.personal.state.EditDocDescState

import rx.Subscription

class EditDocDescViewModel : BaseViewModel<EditDocDescState>(EditDocDescState()) {

    private var updateDoctorPersonalInfoSubscription: Subscription? = null

    // 接口
    fun updateDoctorPersonalInfo(paramName: String, docId: Long): Subscription {
        val params = HashMap<String, Any>()
        params["id"] = docId
        params["versionNo"] = "1.8.6"
        params["submitType"] = 3
        // The text is read from the current state at call time, under whatever key the caller
        // passes, so content must already be in state before calling.
        params[paramName] = state.content
        val httpHandle = HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorInfo", DoctorPracticeAttestationDto::class.java, params)
        // Only the latest subscription is kept in this field, so onCleared cancels just that one;
        // the same object is returned to the caller.
        updateDoctorPersonalInfoSubscription = httpHandle
                .handleResponse()
                .doOnSubscribe {
                    setState { copy(loading = true, success = null) }
                }
                .subscribe({
                    setState { copy(loading = false, success = it.data?.doctorPracticeAttestation, error = null) }
                }, {
                    it.printStackTrace()
                    setState { copy(loading = false, success = null, error = it) }
                })
        return updateDoctorPersonalInfoSubscription!!
    }

    override fun onCleared() {
        if (updateDoctorPersonalInfoSubscription != null && updateDoctorPersonalInfoSubscription!!.isUnsubscribed.not()) {
            updateDoctorPersonalInfoSubscription!!.unsubscribe()
        }
        super.onCleared()
    }

}
