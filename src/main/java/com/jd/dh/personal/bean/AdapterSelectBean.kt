/*
 * Mutable state for one selectable group of tags: its title and selection flag, the item currently
 * shown, the chosen id, and its grid items.
 */
package com.jd.dh.personal.bean

import java.util.ArrayList

class AdapterSelectBean{

    var title : String = ""
    //当前选择的标签
    var isSelected = false
    //当前选中显示的标签
    var selectGridBean : GridViewBean? = null
    //已选中的标签的id
    var selectedId : Long = 0
    /**
     * Null until a list is assigned, so callers must check before reading it.
     */
    var gridData : ArrayList<GridViewBean>? = null

    class GridViewBean{
        //大分类的标题
        var firstTitle : String = ""
        //大分类id
        var firstDepartedId : Long = 0
        var title : String = ""
        var isSelected = false
        //标签item中部门id
        var itemId : Long = 0
    }

}
