/*
 * Binds each AdapterSelectBean to a row with a title and a check image whose background follows
 * isSelected. It hides the bottom divider on the last row only. Row taps are forwarded with the
 * bean and position to the listener set through setItemClickListener, and the adapter never
 * changes the selection itself.
 */
package com.jd.dh.personal.widget.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.common.recyclerview.holder.BaseViewHolder
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean

class SelectAdapter(recyclerView: RecyclerView, layout: Int, data: ArrayList<AdapterSelectBean>)
    : BaseQuickAdapter<AdapterSelectBean, BaseViewHolder?>(recyclerView, layout, data) {

    private var mItemListener: ItemClickListener<AdapterSelectBean>? = null

    override fun convert(holder: BaseViewHolder?, bean: AdapterSelectBean?, position: Int, flag: Boolean) {
        holder?.setText(R.id.adapter_select_title_tv, bean?.title)
        if (bean?.isSelected == true) {
            holder?.setBackgroundRes(R.id.adapter_select_check_iv, R.drawable.personal_icon_selected)
        } else if (bean != null) {
            holder?.setBackgroundRes(R.id.adapter_select_check_iv, R.drawable.personal_shape_edit_un_select)
        }

        // The last row hides its divider line
        if (position == data.size - 1) {
            holder?.getView<View>(R.id.adapter_select_under_line)?.visibility = View.INVISIBLE
        } else {
            holder?.getView<View>(R.id.adapter_select_under_line)?.visibility = View.VISIBLE
        }
        // The handler is reinstalled on every bind so it captures the current bean and position.
        holder?.convertView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mItemListener?.onItemClick(bean!!, position)
            }
        })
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
