/*
 * Prepares picked images for submission and offers small bitmap helpers. compressImg compresses
 * the local file entries of the caller's list in place and emits that same list. upload then sends
 * each non-empty local file as its own multipart request, zips the replies, and joins the returned
 * references with those of the remote entries into one comma-separated string. When no file needs
 * uploading, the list entries alone are joined. getResBitmap shares one lazily built
 * BitmapFactory.Options across calls, and bitmapToByte encodes a bitmap as PNG.
 */
package com.jd.dh.personal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.common.util.UriUtil;
import com.jd.dh.common.AppParam;
import com.jd.dh.common.net.OldGatewayNetUtil;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.personal.ExtensionsKt;
import com.jd.dh.personal.bean.CompressConfig;
import com.jd.dh.personal.bean.TImage;
import com.jd.dh.personal.bean.UploadImgResponse;
import com.jd.dh.personal.network.PersonalService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class ImageUtils {

    /**
     * Emits the input list after each local file entry has been replaced by its compressed file's
     * local URL; other entries are left unchanged. The list passed in is mutated, and positions
     * link the two: each TImage records its index so its result can be written back. With no local
     * entries, the list is emitted as is. A failure ends with onError carrying the listener's
     * message.
     */
    public static Observable<List<String>> compressImg(final List<String> imgList) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                CompressConfig compressConfig = CompressConfig.ofDefaultConfig();
                ArrayList<TImage> images = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    Uri localUri = Uri.parse(imgList.get(i));
                    if (UriUtil.isLocalFileUri(localUri)) {
                        TImage image = TImage.of(localUri, TImage.FromType.OTHER);
                        // Keeps the original position; for example, a list of [remote URL, local
                        // file URI] gives index 1, so the compressed path replaces the second
                        // entry.
                        image.index = i;
                        images.add(image);
                    }
                }
                if (images.size() > 0) {
                    CompressImageImpl.of(AppParam.application, compressConfig, images, new CompressImage.CompressListener() {
                        @Override
                        public void onCompressSuccess(ArrayList<TImage> images) {
                            for (TImage image : images) {
                                imgList.set(image.index,ExtensionsKt.getImageLocalUrl(image.getCompressPath()));
                            }
                            // Each emission is checked separately so that an observer which has
                            // unsubscribed receives nothing further.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(imgList);
                            }
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                            JdLogger.e("压缩大图片测试: 成功: ");
                        }

                        @Override
                        public void onCompressFailed(ArrayList<TImage> images, String error) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(new Throwable(error));
                            }
                            JdLogger.e("压缩大图片失败:" + error);
                        }
                    }).compress();

                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(imgList);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }

            }
        });

    }

    /**
     * Resolves a list of image entries to one comma-separated reference string. Local file URIs
     * become upload parts, built right away rather than on subscription. Remote http(s) entries
     * have a fixed prefix removed, and other strings are kept as given. For example, two local
     * files plus one remote entry give two upload requests, and the result is the remote reference
     * followed by the two returned messages.
     */
    public static Observable<String> upload(final List<String> imgList) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        final StringBuilder imgListStr = new StringBuilder();
        // An exception while building parts, such as an encoding failure, stops the scan and is
        // only printed; the parts gathered so far are still uploaded.
        try {
            Log.e("gt", "img paths size:" + imgList.size());
            for (int i = 0; i < imgList.size(); i++) {
                Uri localUri = Uri.parse(imgList.get(i));
                if (UriUtil.isLocalFileUri(localUri)) {
                    String path = localUri.getPath();
                    File file = isSpace(path) ? null : new File(path);
                    //跳过内容为空的图片文件
                    if (file != null && file.length() == 0) {
                        continue;
                    }
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                    // The file name is URL-encoded as UTF-8 and sent in a form-data part named
                    // "file".
                    parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), fileBody));
                } else {
                    String imgStr = imgList.get(i);
                    if (imgStr.startsWith("http:") || imgStr.startsWith("https:")) {
                        // Remote entries keep only what follows the fixed prefix; a URL with any
                        // other prefix passes through whole.
                        imgListStr.append(imgStr.replace("https://img30.cdn.example/yiyaoapp/", ""));
                        imgListStr.append(",");
                    } else {
                        imgListStr.append(imgStr);
                        imgListStr.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("gt", "img parts size:" + parts.size());
        if (parts.size() > 0) {
            List<Observable<UploadImgResponse>> list = new ArrayList<>();
            for (MultipartBody.Part part : parts) {
                list.add(OldGatewayNetUtil.getInstance().create(PersonalService.class).uploadImg(part));
            }

            //进行网络请求
            return Observable.zip(list, new FuncN<String>() {
                @Override
                public String call(Object... responses) {
                    for (Object object :
                            responses) {
                        if (object instanceof UploadImgResponse) {
                            UploadImgResponse uploadImgResponse = (UploadImgResponse) object;
                            // Only replies with id 1 contribute, and their msg is taken as the
                            // stored reference; other replies are left out without an error.
                            if (uploadImgResponse.getId() == 1) {
                                Log.e("gt", "data msg:" + uploadImgResponse.getMsg());
                                imgListStr.append(uploadImgResponse.getMsg()).append(",");
                            }
                        }
                    }
                    // An empty builder means there is nothing to join; otherwise the trailing
                    // comma is cut, so "a,b," becomes "a,b".
                    if (imgListStr.length() == 0) {
                        return "";
                    }
                    Log.e("gt", "data imgList:" + imgListStr.toString());
                    return imgListStr.substring(0, imgListStr.length() - 1);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // With no parts to upload, the string is rebuilt from the list alone at subscription
            // time, using the same prefix rule as above.
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {

                    StringBuilder stringBuilder = new StringBuilder();
                    // A null or empty list gives an empty reference string.
                    if (imgList == null || imgList.size() <= 0) {
                        subscriber.onNext("");
                        subscriber.onCompleted();
                        return;
                    }
                    for (String str : imgList) {
                        if (str.startsWith("http:") || str.startsWith("https:")) {
                            stringBuilder.append(str.replace("https://img30.cdn.example/yiyaoapp/", ""));
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append(str);
                            stringBuilder.append(",");
                        }
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(stringBuilder.substring(0, stringBuilder.length() - 1));
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });

        }
    }

    /**
     * True for null, empty or whitespace-only strings; upload uses it to avoid making a File from
     * such a path.
     */
    private static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decode options shared by every getResBitmap call and created on first use.
     */
    private static BitmapFactory.Options opt;

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap getResBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        try {
            if (opt == null) {
                opt = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        } catch (OutOfMemoryError ex) {// 内存不足时请求gc并返回null
            System.gc();
        }
        return bitmap;
    }

    /**
     * 将Bitmap转换成ByteArray
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; a null bitmap gives null bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
