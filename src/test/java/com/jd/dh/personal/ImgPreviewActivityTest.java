/*
 * Tests the image preview screen and the editors' image grid. The preview is started from a plain
 * host activity with three paths and a start position; the test checks the "position/total"
 * indicator, that a picture is shown, and that tapping a page closes the screen. The grid test
 * records each listener callback and walks a grid capped at three images through preview, pick,
 * fill and delete, checking that exactly one empty slot follows the images whenever the count is
 * below the cap.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jd.dh.personal.activity.ImgPreviewActivity;
import com.jd.dh.personal.widget.imagegrid.ImageViewWithMark;
import com.jd.dh.personal.widget.imagegrid.ImgContainerGridLayout;
import com.jd.dh.personal.widget.imagegrid.JdDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs screens
public class ImgPreviewActivityTest {

    @Test
    public void previewShowsPositionOfTotalItsPictureAndATapCloses() throws Exception {
        // A bare host activity exists only to capture the intent toImgPreview starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picked = new File(host.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Three paths with start position 1; only the second path points at a real file.
        ImgPreviewActivity.toImgPreview(host, new ArrayList<>(Arrays.asList("file:///a.jpg", "file://" + picked.getPath(), "https://img.example/c.jpg")), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImgPreviewActivity activity = Robolectric.buildActivity(ImgPreviewActivity.class, intent).setup().get();
        TextView indicator = activity.findViewById(R.id.img_preview_indicator);
        ViewPager pager = activity.findViewById(R.id.img_preview_viewpager);
        // The indicator is 1-based: position 1 of three shows "2/3".
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // only the current page's file exists, so the page that shows a picture is that page
        assertTrue(Screens.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (((JdDraweeView) pager.getChildAt(i)).getHierarchy().hasImage()) return true;
            return false;
        }));
        pager.setCurrentItem(2);
        // The indicator follows page changes as well as the starting position.
        assertEquals("3/3", indicator.getText().toString());
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        // A tap on a page finishes the preview.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridPreviewsDeletesAndKeepsOneEmptySlotBelowTheMax() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgContainerGridLayout grid = new ImgContainerGridLayout(host, // as the editors' layouts declare it
                Robolectric.buildAttributeSet().setStyleAttribute("@style/detail_img_view_grid").build());
        // With a cap of three, two images leave room for one empty slot.
        grid.mMaxImage = 3;
        List<String> calls = new ArrayList<>();
        grid.setPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            public void toPreview(ArrayList<String> paths, int position) { calls.add("preview " + position + " of " + paths); }
            public void toPicker(ImageViewWithMark view) { calls.add("picker"); }
            public void onDel(int size) { calls.add("deleted, " + size + " left"); }
            public void onDelToEmpty() { calls.add("empty"); }
        });
        grid.preUploadImgContainer(new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg")));
        assertEquals(3, grid.getChildCount()); // two images and the empty slot
        // A tap on a filled slot asks for a preview at that slot's index, with the full path list.
        slot(grid, 1).getImg().performClick();
        // A tap on the empty slot asks for the picker instead.
        slot(grid, 2).getImg().performClick();
        grid.checkAddEmptyView("file:///c.jpg"); // the picked image fills the slot; full, so no new slot
        assertEquals(3, grid.getChildCount());
        // Deleting slot 0 removes a.jpg. onDel reports two left, and since two is below the cap an
        // empty slot is added again.
        slot(grid, 0).findViewById(R.id.mark).performClick();
        assertEquals(Arrays.asList("file:///b.jpg", "file:///c.jpg"), grid.getPaths());
        assertEquals(3, grid.getChildCount()); // below the max again: an empty slot is back
        // The empty slot shows no delete mark.
        assertFalse(slot(grid, 2).findViewById(R.id.mark).isShown());
        // onDelToEmpty never fires because the grid never ran out of images.
        assertEquals(Arrays.asList("preview 1 of [file:///a.jpg, file:///b.jpg]", "picker", "deleted, 2 left"), calls);
    }

    private static ImageViewWithMark slot(ImgContainerGridLayout grid, int index) {
        return (ImageViewWithMark) grid.getChildAt(index);
    }
}
