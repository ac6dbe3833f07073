/*
 * Upload reply holding an id, which starts at -1, and a message.
 */
package com.jd.dh.personal.bean

class UploadImgResponse {

    var id = -1

    var msg: String = ""

}
