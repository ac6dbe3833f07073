/*
 * Shows groups of AdapterSelectBean, one row per group, each with a title and a GridView of that
 * group's gridData cells. Tapping a cell clears isSelected across the cells of every group and
 * marks only the tapped one. It stores that cell as the group's selectGridBean and then notifies
 * the listener. The list is kept as the property data so the click handler can walk all groups.
 */
package com.jd.dh.personal.widget.adapter

import android.widget.AdapterView
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.common.recyclerview.holder.BaseViewHolder
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean

class BottomListSelectAdapter(
        recyclerView: RecyclerView,
        layout: Int,
        val data: ArrayList<AdapterSelectBean>
) : BaseQuickAdapter<AdapterSelectBean, BaseViewHolder?>(recyclerView, layout, data) {

    private var mItemListener: ItemClickListener<AdapterSelectBean>? = null
    override fun convert(holder: BaseViewHolder?, bean: AdapterSelectBean?, position: Int, flag: Boolean) {
        holder?.setText(R.id.adapter_select_list_title_tv, bean?.title)

        val gridView = holder?.getView<GridView>(R.id.adapter_select_list_gv)
        gridView?.let {
            // A new grid adapter is made on each bind, so the cells are drawn from the current
            // isSelected flags.
            it.adapter = BottomListDialogGridViewAdapter(mContext, bean?.gridData)
            it.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                bean?.let { selected ->
                    // Only the clicked cell of the clicked group stays selected
                    for (item in data) {
                        val gridData = item.gridData
                        gridData?.forEachIndexed { index, _ ->
                            gridData[index].isSelected = (index == i && selected.selectedId == item.selectedId)
                        }
                    }
                    // i comes from the grid click, so it indexes the same gridData list that the
                    // grid adapter was built from.
                    selected.selectGridBean = selected.gridData!![i]
                }
                // The listener runs after the flags and selectGridBean are updated, so it sees the
                // new choice.
                mItemListener?.onItemClick(bean!!, position)
            }
        }
    }

    /**
     * 点击事件监听器
     *
     */
    fun setItemClickListener(listener: ItemClickListener<AdapterSelectBean>) {
        mItemListener = listener
    }

    /**
     * 点击事件接口
     *
     */
    interface ItemClickListener<T> {
        fun onItemClick(bean: T, position: Int)
    }
}
