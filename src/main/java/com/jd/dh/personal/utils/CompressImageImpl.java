/*
 * Compresses a list of local images off the main thread. compress() starts one thread that runs
 * the private compress(path) over the images in order and stores each result with setCompressPath.
 * It then posts a single success or failure call to the listener through a main-looper Handler.
 * The same TImage objects are handed back, so callers read the new paths from them.
 */
package com.jd.dh.personal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.jd.dh.personal.bean.CompressConfig;
import com.jd.dh.personal.bean.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shrinks each image on a worker thread: decoded at a power-of-two sample size and scaled until its
 * longest side fits config.maxPixel, then written as JPEG at falling quality until it fits
 * config.maxSize, into the app cache. An image already within both limits keeps its own file. The listener is
 * called on the main thread, once, after all images or at the first failure.
 */
public class CompressImageImpl implements CompressImage {
    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.context = context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception or OutOfMemoryError stops the loop. Images already done keep their
                // new path, the rest are left untouched, and the message becomes the failure text.
                String error = null;
                try {
                    for (TImage image : images) {
                        image.setCompressPath(compress(image.getOriginalPath()));
                    }
                } catch (Exception | OutOfMemoryError e) {
                    error = "图片压缩失败:" + e.getMessage();
                }
                final String result = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, result);
                        }
                    }
                });
            }
        }).start();
    }

    private String compress(String path) throws IOException {
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads width and height without allocating pixels. A file that
        // cannot be decoded yields no positive size and fails below.
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            throw new IOException(file.getName());
        }
        // Within both limits, the original path is returned and no file is written.
        if (longest <= config.maxPixel && file.length() <= config.maxSize) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still reaches maxPixel. For example,
        // longest 4000 with maxPixel 1200 stops at 2, decoding about 2000 px, which the scale
        // below brings to 1200.
        while (longest / (options.inSampleSize * 2) >= config.maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException(file.getName());
        }
        // The scale is computed from the decoded bitmap, not from the sample size, because the
        // decoder may round the sampled dimensions.
        float scale = (float) config.maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 90 down to 10. At 10 the result is kept even if it is still
        // over maxSize.
        while (out.size() > config.maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // nanoTime keeps file names apart for images compressed one after another in the same
        // loop.
        File target = new File(dir, "compress_" + System.nanoTime() + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target.getPath();
    }
}
