/*
 * Lays out up to mMaxImage image tiles, plus one trailing empty "add" tile while below the limit.
 * preUploadImgContainer rebuilds the tiles from a path list, and checkAddEmptyView records a newly
 * picked path. Tapping a filled tile asks the listener to preview, tapping the trailing tile asks
 * it to pick, and tapping a tile's mark deletes it. The paths list and the child views stay
 * index-aligned, so a tile's child index is its position in paths.
 */
package com.jd.dh.personal.widget.imagegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.jd.dh.common.utils.ScreenUtil;
import com.jd.dh.personal.R;

import java.util.ArrayList;

/**
 * <p>
 * 添加多张图片
 */

public class ImgContainerGridLayout extends GridLayout {


    private PreviewOrPickerListener mPreviewOrPickerListener;
    ImageLoaderImp imageLoader = new ImageLoaderImp();
    /**
     * A public, mutable static default. mMaxImage copies it when an instance is created, so later
     * changes affect only new instances.
     */
    public static int MAX_IMGS = 5;
    public int mMaxImage = MAX_IMGS;
    /**
     * Holds the caller's own list by reference, set in preUploadImgContainer and returned by
     * getPaths, so additions and removals here are visible to the caller.
     */
    private ArrayList<String> paths;
    /**
     * Static, so each constructor call overwrites the tile size that every instance shares.
     */
    private static int UPLOAD_IMG_HEIGHT = 72;
    private static int UPLOAD_IMG_WIDTH = 72;

    public ArrayList<String> getPaths() {
        return paths;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int currentPosition;

    public ImgContainerGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Tile side is the screen width over the column count, minus 15 px. For example, 1080 px
        // over 4 columns gives 270 - 15 = 255.
        UPLOAD_IMG_HEIGHT = UPLOAD_IMG_WIDTH = screenWidth / getColumnCount() - 15;

    }

    public ImgContainerGridLayout(Context context) {
        this(context, null);

    }



    public ImgContainerGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void preUploadImgContainer(ArrayList<String> paths) {
        this.paths = paths;
        this.removeAllViews();
        // A null list counts as empty, and only the first mMaxImage paths get tiles.
        int pathSize = paths == null ? 0 : paths.size();
        int maxSize = Math.min(pathSize, mMaxImage);

        for (int i = 0; i < maxSize; i++) {
            ImageViewWithMark singleImg = preSingleImg(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH);
            singleImg.setLayoutParams(layoutParams);

            imageLoader.displayResizeImageFromNet(getContext(), this.paths.get(i), singleImg.getImg(), UPLOAD_IMG_WIDTH, UPLOAD_IMG_HEIGHT);
            singleImg.setMarkVisible(true);
            addView(singleImg);
        }

        // The add tile appears only below the limit; with 5 paths and a limit of 5, none is added.
        if (pathSize < mMaxImage) {
            ImageViewWithMark emptyImg = preSingleImg(false);
            addView(emptyImg);
        }
    }

    /**
     * curSize is the count before the new path is recorded. With a limit of 5 and 3 paths, a new
     * empty tile is appended: 4 filled tiles plus 1 empty. With 4 paths, the fifth fills the last
     * slot and no empty tile follows.
     */
    public void checkAddEmptyView(String path) {
        int curSize = paths == null ? 0 : paths.size();
        if (curSize < mMaxImage - 1) {
            ImageViewWithMark emptyImg = preSingleImg(false);
            addView(emptyImg);
        }
        if (paths == null) paths = new ArrayList<>();
        paths.add(path);
    }

    private ImageViewWithMark preSingleImg(final boolean hasPreUpload) {
        final ImageViewWithMark imageViewWithMark = new ImageViewWithMark(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH);
        imageViewWithMark.setLayoutParams(layoutParams);
        imageViewWithMark.setImgBackground(R.drawable.personal_layer_img_sel_bg);
        imageViewWithMark.setMarkVisible(hasPreUpload);
        imageViewWithMark.setOnImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, not captured, because deletions shift
                // the indexes.
                currentPosition = indexOfChild(imageViewWithMark);
                // An index past the last path means the trailing add tile. With 2 paths, index 2
                // goes to the picker and 0 or 1 to preview; with null paths, every index goes to
                // the picker.
                if (currentPosition > (paths == null ? 0 : paths.size()) - 1) {
                    if (mPreviewOrPickerListener != null) {
                        mPreviewOrPickerListener.toPicker(imageViewWithMark);
                    }
                } else {
                    if (mPreviewOrPickerListener != null) {
                        mPreviewOrPickerListener.toPreview(paths,currentPosition);
                    }
                }

            }
        });
        imageViewWithMark.setOnMarkClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = indexOfChild(imageViewWithMark);
                deleteSingleImg(currentPosition);
            }
        });
        return imageViewWithMark;
    }

    /**
     * Removes the path only when pos is within paths, then reports the new count through onDel.
     * Only after that is the tile removed from the grid.
     */
    private void deleteSingleImg(int pos) {
        if (pos < paths.size()) {
            paths.remove(pos);
        }
        if (mPreviewOrPickerListener != null) {
            mPreviewOrPickerListener.onDel(paths.size());
        }

        // Checked before removeViewAt changes the count. With the default limit of 5, two children
        // are one filled tile plus the add tile, so this deletion empties the grid.
        if (this.getChildCount() == 2) {
            if (mPreviewOrPickerListener != null) {
                mPreviewOrPickerListener.onDelToEmpty();
            }
        }
        removeViewAt(pos);
        // Restores the add tile when a full grid drops below the limit. For example, 5 paths going
        // to 4 appends one, while 4 going to 3 already had one.
        if(paths.size() == mMaxImage -1){
            ImageViewWithMark emptyImg = preSingleImg(false);
            addView(emptyImg);
        }
    }

    public void setPreviewOrPickerListener(PreviewOrPickerListener mPreviewOrPickerListener) {
        this.mPreviewOrPickerListener = mPreviewOrPickerListener;
    }

    public interface PreviewOrPickerListener {
        void toPreview(ArrayList<String> paths, int position);
        void toPicker(ImageViewWithMark imageViewWithMark);

        void onDel(int size);

        void onDelToEmpty();
    }
}
