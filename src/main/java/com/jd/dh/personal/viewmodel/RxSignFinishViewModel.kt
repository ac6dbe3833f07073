/*
 * Loads handwritten-agreement data from one endpoint in two modes and publishes the results
 * through LiveData. autoFetchUrls fetches quietly into autoDataState. manualFetchUrls drives
 * loadingState, tags its result with the caller's type in manualDataState and reports failures in
 * errorState. Network work runs on the io scheduler and results arrive on the main thread.
 * onCleared cancels whichever request is still active.
 */
package com.jd.dh.personal.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jd.dh.common.tools.network.ColorResponseHandler
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.personal.bean.AgreementHandWrittenResponse

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RxSignFinishViewModel : ViewModel() {
    private var autoFetchSubscription: Subscription? = null
    private var manualFetchSubscription: Subscription? = null
    val loadingState = MutableLiveData<Boolean>()
    val autoDataState = MutableLiveData<AgreementHandWrittenResponse?>()
    /**
     * The Int is the type passed to manualFetchUrls, so the observer can tell which request an
     * answer belongs to; for example, manualFetchUrls(2) yields 2 paired with the data.
     */
    val manualDataState = MutableLiveData<Pair<Int, AgreementHandWrittenResponse?>>()
    val errorState = MutableLiveData<Throwable>()

    fun autoFetchUrls() {
        autoFetchSubscription = HttpSettingsUtils.httpSettingCall("amos_saas_queryAgreementHandWritten", AgreementHandWrittenResponse::class.java)
                .flatMap(ColorResponseHandler())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingState.value = false
                    autoDataState.value = it.data
                }, {
                    // 自动拉取失败时忽略错误
                })
    }

    fun manualFetchUrls(type: Int) {
        manualFetchSubscription = HttpSettingsUtils.httpSettingCall("amos_saas_queryAgreementHandWritten", AgreementHandWrittenResponse::class.java)
                .flatMap(ColorResponseHandler())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // This sits below subscribeOn, so it runs on the calling thread; assigning
                    // LiveData.value requires that thread to be the main thread.
                    loadingState.value = true
                }
                .subscribe({
                    loadingState.value = false
                    manualDataState.value = type to it.data
                }, {
                    loadingState.value = false
                    errorState.value = it
                })
    }

    override fun onCleared() {
        if (autoFetchSubscription != null && autoFetchSubscription!!.isUnsubscribed.not()) {
            autoFetchSubscription!!.unsubscribe()
        }
        if (manualFetchSubscription != null && manualFetchSubscription!!.isUnsubscribed.not()) {
            manualFetchSubscription!!.unsubscribe()
        }
        super.onCleared()
    }
}
