package com.jd.dh.personal.bean

import java.io.Serializable

/**
 *Doctor's photo change verification results
 */
data class DoctorProfilePhotoResult(
    val label:Boolean,
    val message:String?

):Serializable
