/*
 * Tests the gallery picker against a fake MediaStore provider holding three images in two albums.
 * Settings and the remembered selection reach the activity through the static Constant fields
 * before it is built, not through the intent. The tests cover multi-select with a remembered
 * image, a max count and an album switch, a single pick that returns at once, and the camera tile
 * writing into the root path.
 */
package com.jd.dh.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jd.dh.personal.activity.ImgSelActivity;
import com.jd.dh.personal.bean.ImgSelConfig;
import com.jd.dh.personal.utils.SelectImgFileUtils;
import com.jd.dh.personal.widget.editpanel.Constant;
import com.jd.dh.personal.widget.imagegrid.ImageLoaderImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImgSelActivityTest {

    @Before
    public void deviceImages() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the picker can query images and offer the
        // camera without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES");
        // MediaStore's images, newest first: two in Camera, one in Screenshots.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            // Each row has three values, and MatrixCursor requires one per requested column, so
            // the picker's query must ask for exactly three columns. The third value falls 3, 2, 1
            // to give newest first.
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "a.jpg", 3L});
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", "b.jpg", 2L});
                cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/c.png", "c.png", 1L});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    private ImgSelActivity start(ImgSelConfig.Builder config, String... remembered) throws Exception {
        // Both statics are set before the activity is built; the intent itself is empty.
        Constant.config = config.build();
        Constant.imageList = new ArrayList<>(Arrays.asList(remembered));
        ImgSelActivity activity = Robolectric.buildActivity(ImgSelActivity.class, new Intent()).setup().get();
        // Images load asynchronously; the wait ends once the list has rows.
        Screens.waitFor(() -> list(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvImageList);
    }

    private static ArrayList<String> result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
    }

    @Test
    public void multiPickKeepsTheRememberedChoiceUpToMaxNumByAlbumAndConfirms() throws Exception {
        ImgSelActivity activity = start(new ImgSelConfig.Builder(RuntimeEnvironment.getApplication(), new ImageLoaderImp())
                .multiSelect(true).maxNum(2).needCamera(true).rememberSelected(true), "file:///sdcard/DCIM/Camera/a.jpg");
        Button confirm = activity.findViewById(R.id.btnConfirm);
        assertEquals("确定(1/2)", confirm.getText().toString());
        // Four items: the camera tile plus the three images.
        assertEquals(4, list(activity).getAdapter().getItemCount()); // camera tile and three images
        // Child 0 is the camera tile, so child 2 is b.
        list(activity).getChildAt(2).performClick(); // b
        assertEquals("确定(2/2)", confirm.getText().toString());
        // A third pick exceeds maxNum 2: a toast appears and the count stays at 2/2.
        list(activity).getChildAt(3).performClick(); // c: one past maxNum
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", confirm.getText().toString());

        activity.findViewById(R.id.btnAlbumSelected).performClick();
        AlertDialog albums = (AlertDialog) ShadowDialog.getLatestDialog();
        // The album list holds all images at index 0, Camera at 1 and Screenshots at 2, each with
        // its image count.
        assertEquals("Screenshots (1)", albums.getListView().getAdapter().getItem(2));
        albums.getListView().performItemClick(null, 1, 1); // Camera
        // Lets pending work run so the album switch is applied before checking.
        Screens.waitFor(() -> true);
        assertEquals("Camera", ((Button) activity.findViewById(R.id.btnAlbumSelected)).getText().toString());
        // The Camera album shows the camera tile plus its two images, so child 1 is a.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        list(activity).getChildAt(1).performClick(); // a again: unselected
        assertEquals("确定(1/2)", confirm.getText().toString());

        confirm.performClick();
        // Only b is returned, since a was unselected.
        assertEquals(Collections.singletonList("/sdcard/DCIM/Camera/b.jpg"), result(activity));
    }

    @Test
    public void singlePickWithNoCropScreenReturnsThePickedImageAtOnce() throws Exception {
        ImgSelActivity activity = start(new ImgSelConfig.Builder(RuntimeEnvironment.getApplication(), new ImageLoaderImp())
                .multiSelect(false).maxNum(1).needCamera(false).needCrop(true));
        // Without the camera tile, child 2 is the third image, c.
        list(activity).getChildAt(2).performClick();
        // A single pick finishes at once even with needCrop set, without opening a crop screen.
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("/sdcard/Pictures/Screenshots/c.png"), result(activity));
    }

    @Test
    public void cameraTileShootsIntoTheRootPathAndReturnsThePhoto() throws Exception {
        ImgSelActivity activity = start(new ImgSelConfig.Builder(RuntimeEnvironment.getApplication(), new ImageLoaderImp())
                .multiSelect(false).maxNum(1).needCamera(true));
        // With the camera tile on, it is child 0.
        list(activity).getChildAt(0).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file the camera was told to write is named by the output URI's last segment, inside
        // the picker's root path.
        File photo = new File(SelectImgFileUtils.createRootPath(activity), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3}); // what the camera app writes
        // The camera returns no data; the picker returns the path it asked the camera to write.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(photo.getPath()), result(activity));
    }
}
