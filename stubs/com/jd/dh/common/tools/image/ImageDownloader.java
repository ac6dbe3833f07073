// Stand-in for the host app's image downloader: fetches an image with Glide, copies it to DCIM and tells the media scanner.
package com.jd.dh.common.tools.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.common.tools.toast.JdToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageDownloader {
    private static final Map<Context, CompositeSubscription> SUBSCRIPTIONS = new HashMap<>();

    public static void download(final Context context, final String url) {
        final Context app = context.getApplicationContext();
        Subscription subscription = Observable.fromCallable(() -> {
            File source = Glide.with(app).asFile().load(url).submit().get();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File target = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            JdToast.toast("已保存到系统相册");
        }, throwable -> {
            JdLogger.e("ImageDownloader", throwable.getMessage());
            JdToast.toast("保存失败");
        });
        CompositeSubscription subscriptions = SUBSCRIPTIONS.get(context);
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
            SUBSCRIPTIONS.put(context, subscriptions);
        }
        subscriptions.add(subscription);
    }

    public static void clearSubscription(Context context) {
        CompositeSubscription subscriptions = SUBSCRIPTIONS.remove(context);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
