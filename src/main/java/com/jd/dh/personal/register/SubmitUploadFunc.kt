/*
 * Stateless middle step of the profession submit chain that passes the compressed image paths to
 * ImageUtils.upload.
 */
package com.jd.dh.personal.register

import com.jd.dh.personal.utils.ImageUtils
import rx.Observable
import rx.functions.Func1

internal object SubmitUploadFunc : Func1<List<String>, Observable<out String>> {

    override fun call(list: List<String>): Observable<out String> {
        return ImageUtils.upload(list)
    }

}
