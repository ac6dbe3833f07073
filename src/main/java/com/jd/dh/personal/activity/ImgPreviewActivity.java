/*
 * Shows a full-screen, swipeable preview of a list of image URIs, opened through toImgPreview with
 * the list and a start index as intent extras. onCreate reads those extras, sets up a ViewPager
 * with one image view per entry, and keeps a 1-based "current/total" indicator in step with the
 * selected page. Tapping any image closes the screen.
 */
package com.jd.dh.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.dh.common.tools.base.JdBaseActivity;
import com.jd.dh.personal.R;
import com.jd.dh.personal.widget.imagegrid.JdDraweeView;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgPreviewActivity extends JdBaseActivity {

    /**
     * Extra keys shared by toImgPreview, which writes them, and onCreate, which reads them.
     */
    private static final String LIST_KEY = "imglist";
    private static final String POSITION_KEY = "position";

    AppCompatTextView indicator;
    ViewPager viewPager;
    List<String> images;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_img_preview);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        viewPager = findViewById(R.id.img_preview_viewpager);
        indicator = findViewById(R.id.img_preview_indicator);
        Intent intent = getIntent();
        if (intent != null) {
            // Assumes the intent carries both extras; the list supplies the image URIs and the int
            // is the starting page.
            images = intent.getExtras().getStringArrayList(LIST_KEY);
            position = intent.getExtras().getInt(POSITION_KEY);
            // The indicator is 1-based: starting at position 0 with 3 images shows "1/3", and
            // selecting page 2 later shows "3/3".
            indicator.setText(String.valueOf(position + 1) + "/" + images.size());
            viewPager.setAdapter(new PreviewAdapter());
            // The adapter is set first, because the pager needs it before it can move to the
            // starting page.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setText(String.valueOf(position + 1) + "/" + images.size());

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Starts the preview at the given index of imgList; the index should be within the list, as it
     * is used directly for the pager and the indicator.
     */
    public static void toImgPreview(Context context, ArrayList<String> imgList, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ImgPreviewActivity.class);
        intent.putStringArrayListExtra(LIST_KEY, imgList);
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
    }

    /**
     * Creates a new image view for each page and removes it when the pager drops it; the page
     * object is the view itself, so isViewFromObject is a plain identity check.
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JdDraweeView jdDraweeView = new JdDraweeView(ImgPreviewActivity.this);
            container.addView(jdDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each page loads its image from the URI string at its own index.
            jdDraweeView.setImageURI(images.get(position));
            jdDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return jdDraweeView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
