package com.jd.dh.personal.bean

import java.io.Serializable

/**
 * 医生手写协议文字表格
 */
data class AgreementHandWrittenResponse(
    val agreementLink : String? = null,
    val agreementHandWrittenImg : String? = null
) : Serializable
