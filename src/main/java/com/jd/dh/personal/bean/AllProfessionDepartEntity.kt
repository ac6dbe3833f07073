/*
 * Mutable holder pairing one profession's name and type with its list of departments, where
 * departments can nest into a tree.
 */
package com.jd.dh.personal.bean

import java.util.ArrayList

class AllProfessionDepartEntity{
    var professionInfoDto : ProfessionInfoDto? = null
    var baseInfoDepartmentDTOs : ArrayList<BaseInfoDepartmentDTO>? = null
    class ProfessionInfoDto{
        var professionName : String = ""
        var professionType : Int = 0
    }
    class BaseInfoDepartmentDTO{
        var departName : String = ""
        var id : Long = 0
        /**
         * Uses the enclosing department type, so nesting can go to any depth, and it is null when
         * no sub-departments are set.
         */
        var subDepartList : ArrayList<BaseInfoDepartmentDTO>? = null
    }
}
