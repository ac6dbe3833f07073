// Stand-in for the host app's Kotlin reply helpers: handleResponse(observable) and
// observable.handleResponse() fail a non-zero code with ColorCodeException, run the call on the IO
// scheduler and deliver on the main thread.
package com.jd.dh.common.tools.network

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T : ColorResponse<*>> handleResponse(observable: Observable<T>): Observable<T> =
    observable.flatMap { response ->
        if (response.isSuccess) Observable.just(response)
        else Observable.error<T>(ColorCodeException(response.code, response.msg))
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("handleResponseOf")
fun <T : ColorResponse<*>> Observable<T>.handleResponse(): Observable<T> = handleResponse(this)
