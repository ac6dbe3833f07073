/*
 * A compound frame view that inflates an image (a JdDraweeView) with a mark icon over it. The
 * image, the mark and the bare frame each take their own click listener. The starting background
 * and mark drawable can come from the imgSrc and markSrc XML attributes. Setting an image URI also
 * toggles the mark: shown for a non-empty string, GONE for null or empty.
 */
package com.jd.dh.personal.widget.imagegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.jd.dh.personal.R;
import com.jd.lib.un.utils.UnDisplayUtil;

public class ImageViewWithMark extends FrameLayout {
    public ImageViewWithMark(Context context) {
        super(context);
        initView(context,null);
    }

    public ImageViewWithMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ImageViewWithMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    JdDraweeView img;
    AppCompatImageView mark;

    /**
     * Every constructor ends here. Inflating with this as the root attaches the layout's children
     * to this frame, so the findViewById calls below can resolve them.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.personal_view_imageview_withmark, this);
        int imgResId = 0;
        int markResId = 0;
        // A view built in code has no attributes, so both ids stay 0 and nothing is applied.
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWithMark);
            imgResId = a.getResourceId(R.styleable.ImageViewWithMark_imgSrc, 0);
            markResId = a.getResourceId(R.styleable.ImageViewWithMark_markSrc, 0);
            // The TypedArray is recycled once both ids are read, since it is a pooled resource.
            a.recycle();
        }
        img = findViewById(R.id.img);
        mark = findViewById(R.id.mark);

        if(imgResId != 0)
            setImgBackground(imgResId);
        if(markResId != 0)
            setMarkSrc(markResId);
    }

    public void setOnMarkClickListener(OnClickListener listener) {
        mark.setOnClickListener(listener);
    }

    public void setOnImgClickListener(OnClickListener listener) {
        img.setOnClickListener(listener);
    }

    /**
     * Fires only for taps on frame area that no clickable child covers, because the image and mark
     * consume their own clicks.
     */
    public void setOnEmptyClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setImgBackground(int imgSrc) {
        img.setBackgroundResource(imgSrc);
    }

    public void setImgSrcUri(String imgSrc) {
        img.setImageURI(imgSrc);
        setMarkVisible(!TextUtils.isEmpty(imgSrc));
    }

    public void setMarkVisible(boolean visible){
        mark.setVisibility(visible?VISIBLE:GONE);
    }

    public void setMarkSrc(int markSrc){
        mark.setImageResource(markSrc);
    }

    public void setImgLayoutParam(LayoutParams param){
        img.setLayoutParams(param);
    }

    public JdDraweeView getImg() {
        return img;
    }

    public void setImgWH(int w, int h) {
        // The cast assumes img sits directly in a FrameLayout; otherwise a ClassCastException is
        // thrown. w and h go through dip2px, so they are in dp.
        LayoutParams param = (LayoutParams) img.getLayoutParams();
        param.width = UnDisplayUtil.dip2px(getContext(),w);
        param.height = UnDisplayUtil.dip2px(getContext(),h);
        setImgLayoutParam(param);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mark != null){
            mark.setOnClickListener(null);
        }
        if(img != null){
            img.setOnClickListener(null);
        }
    }
}
