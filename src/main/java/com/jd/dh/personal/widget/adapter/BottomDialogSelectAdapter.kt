/*
 * Binds each AdapterSelectBean to a row that shows its title and a check image, with the image
 * background chosen by isSelected. convert runs for each bound row and installs a click handler
 * that reports that row's bean and position to the listener stored by setItemClickListener. The
 * adapter itself never changes isSelected, so selection state is managed by whoever handles the
 * click.
 */
package com.jd.dh.personal.widget.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.common.recyclerview.adapter.BaseQuickAdapter
import com.jd.dh.common.recyclerview.holder.BaseViewHolder
import com.jd.dh.personal.R
import com.jd.dh.personal.bean.AdapterSelectBean

class BottomDialogSelectAdapter(recyclerView: RecyclerView, layout: Int, data: ArrayList<AdapterSelectBean>)
    : BaseQuickAdapter<AdapterSelectBean, BaseViewHolder?>(recyclerView, layout, data) {

    private var mItemListener: ItemClickListener<AdapterSelectBean>? = null

    override fun convert(holder: BaseViewHolder?, bean: AdapterSelectBean?, position: Int, flag: Boolean) {
        holder?.setText(R.id.adapter_select_title_tv, bean?.title)
        // A null bean sets neither background, so a reused row view keeps its previous check
        // image.
        if (bean?.isSelected == true) {
            holder?.setBackgroundRes(R.id.adapter_select_check_iv, R.drawable.personal_icon_selected)
        } else if (bean != null) {
            holder?.setBackgroundRes(R.id.adapter_select_check_iv, R.drawable.personal_shape_edit_un_select)
        }

        // The handler is replaced on every bind, so a tap always reports the most recent bean and
        // position; with no listener set, a tap does nothing.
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
