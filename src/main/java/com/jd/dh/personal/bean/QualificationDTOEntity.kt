/*
 * Mutable record of a qualification change with before and after values, audit status and
 * rejection reason; every field has a default.
 */
package com.jd.dh.personal.bean

data class QualificationDTOEntity(var modifiedItem: Int = 0,
                                  var beforeUpdateValue: String? = null,
                                  var afterUpdateValue: String? = null,
                                  var auditStatus: Int = 0,
                                  var rejectReason: String? = null)
