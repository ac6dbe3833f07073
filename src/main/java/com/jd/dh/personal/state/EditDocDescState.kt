/*
 * Immutable UI state for editing a doctor description: the text, plus the loading flag, result and
 * error of the update call.
 */
package com.jd.dh.personal.state

import com.jd.dh.common.tools.mvvm.State

data class EditDocDescState(val content: String = "" /* 描述 */,
                            val loading: Boolean = false /* 异步接口的 loading */,
                            val success: Boolean? = null /* 异步接口获得的数据 */,
                            val error: Throwable? = null /* 异步接口的错误 */) : State
