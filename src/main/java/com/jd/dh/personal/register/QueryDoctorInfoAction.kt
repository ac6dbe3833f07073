/*
 * Swallows doctor-info query errors, because customCall skips ColorAction's default handling.
 */
package com.jd.dh.personal.register

import com.jd.dh.common.tools.network.ColorAction

internal class QueryDoctorInfoAction : ColorAction() {

    override fun customCall(code: Int, msg: String?) {
    }

}
