/*
 * Holds one doctor profile record as an immutable data class covering identity, hospital,
 * department, qualification and practice fields; equality, hashing, copy and toString come from
 * the data class itself.
 */
package com.jd.dh.personal.bean

/**
 * All thirty-three properties are non-null, so every value must be supplied; `class` needs
 * backticks because it is a Kotlin keyword.
 */
data class DocSaveExtendInfo(
    val adept: String,
    val affiliationBelong: Int,
    val affiliationBelongName: String,
    val affiliationSource: Int,
    val affiliationSourceName: String,
    val baseDoctorImgDTO: BaseDoctorImgDTO,
    val `class`: String,
    val firstDepartmentId: String,
    val firstDepartmentName: String,
    val hospitalId: Long,
    val hospitalName: String,
    val id: Long,
    val idCard: String,
    val img: String,
    val introduction: String,
    val isMilitaryHospital: Int,
    val name: String,
    val openRxAttestation: Boolean,
    val phone: String,
    val pin: String,
    val platformId: Long,
    val practiceCode: String,
    val practiceStatus: Int,
    val professionName: String,
    val professionType: Int,
    val qualificationStatus: Int,
    val secondDepartmentId: String,
    val secondDepartmentName: String,
    val sex: Int,
    val source: Int,
    val tenantId: String,
    val titleId: Int,
    val titleName: String
)
