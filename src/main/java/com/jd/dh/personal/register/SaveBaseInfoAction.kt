/*
 * Error handler for first-time base-info saves; customCall simply defers to ColorAction.
 */
package com.jd.dh.personal.register

import com.jd.dh.common.tools.network.ColorAction

internal class SaveBaseInfoAction : ColorAction() {

    override fun customCall(code: Int, msg: String?) {
        super.customCall(code, msg)
    }

}
