/*
 * Runs the image picker screen. onCreate builds the grid around an empty first folder, and once
 * storage permission is granted, loadImages fills that folder with every image and the named
 * folders with their share. The inner adapter draws whichever folder is current. Taps come back
 * through onImageClick, which either toggles a path in selected (multi pick) or finishes with one
 * path, going through the crop screen first when asked. The camera tile reaches the same two
 * branches through onActivityResult and onCameraShot.
 */
package com.jd.dh.personal.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.tools.base.JdBaseActivity;
import com.jd.dh.common.tools.permission.JdPermissions;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.Folder;
import com.jd.dh.personal.bean.Image;
import com.jd.dh.personal.bean.ImgSelConfig;
import com.jd.dh.personal.utils.Callback;
import com.jd.dh.personal.utils.SelectImgFileUtils;
import com.jd.dh.personal.widget.editpanel.Constant;
import com.jd.dh.personal.widget.imagegrid.ImageLoaderImp;
import com.jd.dh.personal.widget.imgsel.OnFolderChangeListener;
import com.jd.dh.personal.widget.imgsel.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Image picker. Reads its settings from Constant.config and the already chosen paths from
 * Constant.imageList; returns the chosen file paths as a string list under INTENT_RESULT.
 * The device's images come from MediaStore, newest first, grouped by their folder; a camera tile
 * leads the grid when needCamera. Single pick returns at once (through the system crop when
 * needCrop and one answers); multi pick keeps up to maxNum and returns on confirm.
 */
public class ImgSelActivity extends JdBaseActivity implements Callback, OnItemClickListener, OnFolderChangeListener {
    /**
     * Key of the string list the caller reads. setResult is only called with RESULT_OK here, so
     * backing out leaves the caller with the default cancel result.
     */
    public static final String INTENT_RESULT = "result";
    /**
     * Own request codes for the camera and crop screens. Both answers arrive in onActivityResult
     * and are told apart by these values.
     */
    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_CROP = 0x5102;

    private ImgSelConfig config;
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * The folder the grid shows. It starts as the all-images folder, which is also folders.get(0),
     * and is replaced by onChange.
     */
    private Folder folder = new Folder("所有图片");
    /**
     * Paths in the order they were picked. This is the list returned on confirm, and
     * contains-checks on it decide both the check mark and the toggle.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * cameraFile and cropFile are set just before the camera or crop screen starts, and are read
     * back in onActivityResult as the file that screen wrote.
     */
    private File cameraFile;
    private File cropFile;
    private Button btnConfirm;
    private Button btnAlbumSelected;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_img_sel);
        // The grid layout is inflated into the screen's fmImageList container, so the findViewById
        // calls below reach its views too.
        getLayoutInflater().inflate(R.layout.personal_fragment_img_sel, findViewById(R.id.fmImageList));
        // Without a config from the caller, the fallback leaves multiSelect and needCrop false, so
        // a tap returns one path straight away.
        config = Constant.config != null ? Constant.config : new ImgSelConfig.Builder(this, new ImageLoaderImp()).needCamera(true).build();
        if (config.rememberSelected && Constant.imageList != null) {
            for (String path : Constant.imageList) {
                // The callers' grids hold local files as file:// addresses; remote entries stay as they are.
                selected.add(path.startsWith("file://") ? path.substring(7) : path);
            }
        }
        btnConfirm = findViewById(R.id.btnConfirm);
        btnAlbumSelected = findViewById(R.id.btnAlbumSelected);
        btnConfirm.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        btnConfirm.setOnClickListener(v -> onBtnConfirmed());
        btnAlbumSelected.setOnClickListener(v -> chooseFolder());
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        adapter = new ImageAdapter();
        RecyclerView rvImageList = findViewById(R.id.rvImageList);
        rvImageList.setLayoutManager(new GridLayoutManager(this, 3));
        rvImageList.setAdapter(adapter);
        // The all-images folder is placed at index 0 before any loading. loadImages and folderOf
        // rely on it staying first.
        folders.add(folder);
        // Shows the empty folder and sets the album button text, so the screen is usable while the
        // permission dialog is up.
        onChange(0, folder);
        updateConfirm();
        // Images are only queried after read permission is granted. READ_MEDIA_IMAGES is requested
        // on Android 13 and later, READ_EXTERNAL_STORAGE before that; on denial the grid stays
        // empty.
        JdPermissions.with(this)
                .onGranted(() -> {
                    loadImages();
                    return Unit.INSTANCE;
                })
                .onDenied(forever -> {
                    JdToast.toast("请打开存储空间权限");
                    return Unit.INSTANCE;
                })
                .request(new Pair<>(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE, "读取设备上的照片"));
    }

    private void loadImages() {
        Folder all = folders.get(0);
        // The column order here fixes the cursor indexes read below: 0 is the path, 1 the display
        // name, 2 the date added.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        // Sorted newest first. All folders are filled in cursor order, so each album is newest
        // first too.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Image image = new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                all.images.add(image);
                // Images are grouped by their parent directory's name only, so two different
                // directories both named "Camera" end up in one album.
                folderOf(new File(image.path).getParentFile().getName()).images.add(image);
            }
            cursor.close();
        }
        onChange(0, all);
    }

    private Folder folderOf(String name) {
        // The search starts at 1 to skip the all-images folder. A name that is not found is
        // appended, so the first "Download" image adds a new last folder.
        for (int i = 1; i < folders.size(); i++) {
            if (folders.get(i).name.equals(name)) {
                return folders.get(i);
            }
        }
        folders.add(new Folder(name));
        return folders.get(folders.size() - 1);
    }

    private void chooseFolder() {
        // Each entry shows the album name and its image count, e.g. "Camera (12)". The dialog's
        // index equals the folder's index in folders.
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).name + " (" + folders.get(i).images.size() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> onChange(which, folders.get(which))).show();
    }

    @Override
    public void onChange(int position, Folder folder) {
        // The whole grid is rebound because the item count and the image at every position change
        // with the folder.
        this.folder = folder;
        onAlbumSelectedTextChanged(folder.name);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(int position, Image image) {
        if (config.multiSelect) {
            onCheckedClick(position, image);
        } else {
            onSingleImageSelected(image.path);
        }
    }

    /**
     * Toggles the image in the selection: 1 when now selected, 0 when unselected, -1 when maxNum
     * is already reached.
     */
    @Override
    public int onCheckedClick(int position, Image image) {
        int state;
        // Membership is by path string, so an image listed in two folders counts as one selection.
        if (selected.contains(image.path)) {
            onImageUnselected(image.path);
            state = 0;
        } else if (isFull()) {
            state = -1;
        } else {
            onImageSelected(image.path);
            state = 1;
        }
        // Rebinds just this tile so its check mark matches the new state.
        adapter.notifyItemChanged(position);
        return state;
    }

    private boolean isFull() {
        // Full once the count reaches maxNum. With maxNum 9 and 9 picked, the tenth tap shows the
        // toast and gets -1.
        if (selected.size() >= config.maxNum) {
            JdToast.toast(getString(R.string.maxnum, config.maxNum));
            return true;
        }
        return false;
    }

    @Override
    public void onSingleImageSelected(String path) {
        if (!config.needCrop) {
            finishWith(path);
            return;
        }
        // The crop result goes to a new time-named file in the picker's folder, and that path is
        // what the caller gets back.
        cropFile = new File(SelectImgFileUtils.createRootPath(this), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri output = uriOf(cropFile);
        // Asks the system crop screen for a square 800 by 800 cut, written to the output URI
        // rather than returned in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uriOf(new File(path)), "image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 800).putExtra("outputY", 800).putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The grant flags cover the Intent's data and ClipData URIs. Putting the output URI in
        // ClipData therefore gives the crop screen write access to it.
        intent.setClipData(ClipData.newRawUri("output", output));
        if (intent.resolveActivity(getPackageManager()) == null) {
            // No crop screen on this device: the picked image is kept as it is.
            finishWith(path);
        } else {
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    @Override
    public void onImageSelected(String path) {
        selected.add(path);
        updateConfirm();
    }

    @Override
    public void onImageUnselected(String path) {
        selected.remove(path);
        updateConfirm();
    }

    private void takePhoto() {
        // In multi pick, a full selection stops the camera before it opens, since the shot would
        // be added straight to the selection.
        if (config.multiSelect && isFull()) {
            return;
        }
        JdPermissions.with(this)
                .onGranted(() -> {
                    // The target file is named only after the permission is granted, right before
                    // the camera starts; the camera writes the photo to its content URI.
                    cameraFile = new File(SelectImgFileUtils.createRootPath(this), "IMG_" + System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cameraFile))
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                    return Unit.INSTANCE;
                })
                .onDenied(forever -> {
                    JdToast.toast("请打开相机权限");
                    return Unit.INSTANCE;
                })
                .request(new Pair<>(Manifest.permission.CAMERA, "拍摄照片"));
    }

    private Uri uriOf(File file) {
        // The authority is the package name plus ".imgsel.provider", which has to match a
        // FileProvider declared in the manifest for getUriForFile to succeed.
        return FileProvider.getUriForFile(this, getPackageName() + ".imgsel.provider", file);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // In multi pick, the photo is added and the screen returns at once with the whole
        // selection. In single pick it follows the tapped-image path, crop included.
        if (config.multiSelect) {
            onImageSelected(imageFile.getPath());
            onBtnConfirmed();
        } else {
            onSingleImageSelected(imageFile.getPath());
        }
    }

    @Override
    public void onPreviewChanged(int currentSize, int total, boolean selected) {
        // No full-size preview pager: the module's layouts hold none, so there is nothing to update.
    }

    @Override
    public void onAlbumSelectedTextChanged(String albumItem) {
        btnAlbumSelected.setText(albumItem);
    }

    @Override
    public void onBtnConfirmed() {
        // Returns all of selected, remembered paths included, even when it is empty.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, selected));
        finish();
    }

    private void updateConfirm() {
        // Passes the count and maxNum to confirm_format; for example, 3 picked of 9 passes 3 and
        // 9.
        btnConfirm.setText(getString(R.string.confirm_format, selected.size(), config.maxNum));
    }

    private void finishWith(String path) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(Collections.singletonList(path))));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop screen changes nothing, and the picker stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A zero-length file means the camera wrote no photo, so that result is ignored.
        if (requestCode == REQUEST_CAMERA && cameraFile.length() > 0) {
            onCameraShot(cameraFile);
        } else if (requestCode == REQUEST_CROP) {
            finishWith(cropFile.getPath());
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tile height is 120 dp converted to pixels by screen density, e.g. 360 px at density 3.
         */
        private final int size = (int) (120 * getResources().getDisplayMetrics().density);

        /**
         * With the camera tile on, image positions shift by one: grid position 1 holds image 0.
         */
        private int offset() {
            return config.needCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View camera = getLayoutInflater().inflate(R.layout.personal_listitem_img_sel_take_photo, parent, false);
                camera.setOnClickListener(v -> takePhoto());
                return new RecyclerView.ViewHolder(camera) {
                };
            }
            // Tiles are built in code. Child 0 is the picture and child 1 the check mark, an order
            // onBindViewHolder relies on.
            FrameLayout item = new FrameLayout(ImgSelActivity.this);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            params.setMargins(4, 4, 4, 4);
            item.setLayoutParams(params);
            ImageView image = new ImageView(ImgSelActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView check = new ImageView(ImgSelActivity.this);
            check.setImageResource(R.drawable.personal_icon_selected);
            // The check mark is a fifth of the tile height, pinned to the top right corner.
            item.addView(check, new FrameLayout.LayoutParams(size / 5, size / 5, Gravity.TOP | Gravity.RIGHT));
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
            };
            item.setOnClickListener(v -> {
                // The position is read at click time rather than captured, so it stays correct
                // after rebinding; offset() is subtracted to index the current folder's images.
                int position = holder.getAdapterPosition();
                onImageClick(position, folder.images.get(position - offset()));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                return;
            }
            FrameLayout item = (FrameLayout) holder.itemView;
            Image image = folder.images.get(position - offset());
            config.loader.displayImage(ImgSelActivity.this, image.path, (ImageView) item.getChildAt(0));
            item.getChildAt(1).setVisibility(selected.contains(image.path) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // The camera tile adds one item even when the folder is empty.
            return offset() + folder.images.size();
        }
    }
}
