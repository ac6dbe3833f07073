/*
 * Immutable group of doctor image lists sorted by document kind, where each list and each entry
 * may be null.
 */
package com.jd.dh.personal.bean

data class BaseDoctorImgDTO(
     val idCardImgList: List<String?>? = null,//证件照信息
     val practiceImgList: List<String?>? = null,//执业照信息
     val qualificationsImgList: List<String?>? = null,
     val titleImgList: List<String?>? = null,//职称证明信息
     val workCardImgList: List<String?>? = null
)
