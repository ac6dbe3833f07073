/*
 * Fills grid cells from GridViewBean items using the single layout
 * personal_adapter_item_list_grid. Each cell shows the title and switches its background between a
 * selected drawable and a plain drawable according to isSelected.
 */
package com.jd.dh.personal.widget.adapter

import android.content.Context
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean
import com.yuyh.easyadapter.abslistview.EasyLVAdapter
import com.yuyh.easyadapter.abslistview.EasyLVHolder

class BottomListDialogGridViewAdapter(context: Context, data: ArrayList<AdapterSelectBean.GridViewBean>?) :
        EasyLVAdapter<AdapterSelectBean.GridViewBean>(context, data, intArrayOf(R.layout.personal_adapter_item_list_grid)) {
    override fun convert(holder: EasyLVHolder?, position: Int, t: AdapterSelectBean.GridViewBean?) {
        // A null item or null title shows an empty string rather than null text.
        holder?.setText(R.id.adapter_item_list_grid_tv, t?.title ?: "")
        if (t?.isSelected == true) {
            holder?.setBackgroundColorRes(R.id.adapter_item_list_grid_tv, R.drawable.personal_dialog_select_title_bg)
        } else if (t != null) {
            holder?.setBackgroundColorRes(R.id.adapter_item_list_grid_tv , R.drawable.personal_adapter_list_grid_bg)
        }
    }
}
