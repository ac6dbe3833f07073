/*
 * Plain mutable affiliation record whose fields default to zero or empty strings.
 */
package com.jd.dh.personal.bean

class AffiliationInfoEntity {

    var code: Int = 0
    var channel: Int = 0
    var source: Int = 0
    var name: String = ""
    var tenantId: String = ""
    var belong: Int = 0
    var description: String = ""
}
