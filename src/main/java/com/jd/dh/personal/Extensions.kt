package com.jd.dh.personal

import android.net.Uri
import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

// Urls without a scheme are treated as paths on the image server
fun getImageHttpUrl(url: String?): String? {
    // For "a/b.png" the parsed scheme is null, so the server prefix is added; a null url stays
    // null, and "" gets the bare prefix.
    val hasScheme = !url.isNullOrEmpty() && Uri.parse(url)?.scheme?.isNotEmpty() == true
    return when (hasScheme) {
        true -> url
        false -> url?.let { "https://img.example/app/$it" }
    }
}

fun getImageLocalUrl(localPath: String?): String =
    if (!localPath.isNullOrEmpty() && localPath.startsWith("file://"))
        localPath
    else
        "file://$localPath"

/**
 * throttleFirst lets the first click through and drops any others within milliSpan; unsubscribing
 * the returned Subscription stops delivery.
 */
fun View.firstClick(milliSpan: Long = 500L, callback: (view: View) -> Unit): Subscription = RxView.clicks(this)
        .throttleFirst(milliSpan, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            callback.invoke(this@firstClick)
        }, {
            // An error is only printed, and it ends the stream, so later clicks no longer reach
            // the callback.
            it.printStackTrace()
        })
