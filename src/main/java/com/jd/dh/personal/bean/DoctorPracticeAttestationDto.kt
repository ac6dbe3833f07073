/*
 * Serializable pair of a practice attestation flag and an optional openRxAttestation string.
 */
package com.jd.dh.personal.bean

import java.io.Serializable

data class DoctorPracticeAttestationDto(
    val doctorPracticeAttestation: Boolean,
    val openRxAttestation: String?
) : Serializable
