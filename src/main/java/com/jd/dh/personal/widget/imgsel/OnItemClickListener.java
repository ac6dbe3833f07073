package com.jd.dh.personal.widget.imgsel;

import com.jd.dh.personal.bean.Image;

/**
 * onCheckedClick returns an int to the caller; onImageClick returns nothing.
 */
public interface OnItemClickListener {
    /**
     * 图片预览
     *
     * @param position
     * @param image
     */
    void onImageClick(int position, Image image);


    /**
     * 勾选
     *
     * @param position
     * @param image
     */
    int onCheckedClick(int position, Image image);
}
