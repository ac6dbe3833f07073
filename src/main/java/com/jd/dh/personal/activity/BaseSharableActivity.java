/*
 * Gives activities a bottom share panel that sends a link, title, description and thumbnail
 * through ShareUtil's WX calls or copies the link, plus helpers that turn a view or WebView into a
 * bitmap and write a bitmap as a JPEG kept near 100 KB. Each panel overload inflates the same
 * layout, stores the new popup in one shared field that the button listeners dismiss, and shows it
 * along the bottom of the decor view. Saving a shared view first asks for permission; only then
 * does realSave render the view, write the file under DCIM and ask the media scanner to index it.
 */
package com.jd.dh.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.dh.common.tools.base.JdBaseActivity;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.common.tools.permission.PermissionCallback;
import com.jd.dh.common.tools.permission.PermissionUtil;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.personal.R;
import com.jd.dh.personal.utils.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseSharableActivity extends JdBaseActivity {
    /**
     * Holds the most recently shown panel; each popSharePopupwindow call replaces it, and the
     * click listeners read it at click time, so they always dismiss the current panel.
     */
    PopupWindow sharePopupWindow;

    /**
     * Does nothing when ShareUtil.checkWX fails, so the user sees no feedback in that case. The
     * share panel passes timeline=false for the wx button and true for the wx_friend button.
     */
    protected void shareToWx(int requestCode, String articleDes, String articleTitle, String shareLink, Bitmap thumb, boolean timeline) {
        if (ShareUtil.checkWX(this)) {
            ShareUtil.sendToWX(requestCode, this, articleDes, articleTitle, shareLink, thumb, timeline);
        }
    }

    /**
     * Same as the overload above but without a request code; it is equally silent when checkWX
     * fails.
     */
    protected void shareToWx(String articleDes, String articleTitle, String shareLink, Bitmap thumb, boolean timeline) {
        if (ShareUtil.checkWX(this)) {
            ShareUtil.sendToWX(this, articleDes, articleTitle, shareLink, thumb, timeline);
        }
    }

    /**
     * Puts the url on the clipboard as plain text under the label "Label" and shows a toast;
     * nothing else is shared.
     */
    protected void onSharePanelCopyLink(String url) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", url));
        JdToast.toast("链接复制成功");
    }

    /**
     * Builds and shows a new panel on every call; no dismiss listener is set here, so
     * shareDialogInterface is not notified when this panel closes.
     */
    protected void popSharePopupwindow(View parent, final String shareLink, final String articleTitle, final String articleDes, final Bitmap thumb) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.personal_popup_share_panel, null);
        LinearLayout wx = contentView.findViewById(R.id.share_panel_wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(articleDes, articleTitle, shareLink, thumb, false);
                // Dismissal runs after the share call returns, whether or not checkWX allowed the
                // share.
                sharePopupWindow.dismiss();
            }
        });

        LinearLayout wxFriend = contentView.findViewById(R.id.share_panel_wx_friend);
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(articleDes, articleTitle, shareLink, thumb, true);
                sharePopupWindow.dismiss();
            }
        });

        TextView cancel = contentView.findViewById(R.id.share_panel_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        // The popup spans the full width, wraps its content height, and is focusable, so together
        // with setOutsideTouchable a tap outside the panel closes it.
        sharePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setOutsideTouchable(true);
        // #f0ffffff is ARGB: alpha 0xf0 (240 of 255) over white, a nearly opaque white backdrop.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
        // setElevation exists only from API 21; calling it on older devices would fail, hence the
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharePopupWindow.setElevation(10f);
        }

        // The panel is anchored to the decor view rather than to parent, so the activity's window
        // must already be attached when this runs.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The only overload that reports dismissal. shareDialogInterface fires on every dismiss: after
     * a share, after cancel, and after an outside tap. requestCode is passed on to
     * ShareUtil.sendToWX.
     */
    protected void popSharePopupwindow(final int requestCode, View parent, final String shareLink, final String articleTitle, final String articleDes, final Bitmap thumb) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.personal_popup_share_panel, null);
        LinearLayout wx = contentView.findViewById(R.id.share_panel_wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(requestCode, articleDes, articleTitle, shareLink, thumb, false);
                sharePopupWindow.dismiss();
            }
        });

        LinearLayout wxFriend = contentView.findViewById(R.id.share_panel_wx_friend);
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(requestCode, articleDes, articleTitle, shareLink, thumb, true);
                sharePopupWindow.dismiss();
            }
        });

        TextView cancel = contentView.findViewById(R.id.share_panel_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        sharePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (shareDialogInterface != null) {
                    shareDialogInterface.onDismissShareDialog();
                }
            }
        });
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharePopupWindow.setElevation(10f);
        }

        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Variant that hides the layout's loading frame and stops the progress bar's indeterminate
     * mode, so the share buttons show at once; icon plays the role of thumb.
     */
    protected void popSharePopupwindow(final String shareLink, final String articleTitle, final String articleDes, final Bitmap icon) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.personal_popup_share_panel, null);
        LinearLayout wx = contentView.findViewById(R.id.share_panel_wx);
        View shareLoad = contentView.findViewById(R.id.share_loading_frame);
        ProgressBar loading = contentView.findViewById(R.id.share_loading_view);
        shareLoad.setVisibility(View.GONE);
        loading.setIndeterminate(false);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(articleDes, articleTitle, shareLink, icon, false);
                sharePopupWindow.dismiss();
            }
        });

        LinearLayout wxFriend = contentView.findViewById(R.id.share_panel_wx_friend);
        wxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(articleDes, articleTitle, shareLink, icon, true);
                sharePopupWindow.dismiss();
            }
        });

        TextView cancel = contentView.findViewById(R.id.share_panel_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        sharePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f0ffffff")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharePopupWindow.setElevation(10f);
        }

        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns a copy of the view's drawing cache, or null when the cache is null (for example, a
     * view with zero size); must run on the UI thread.
     */
    protected Bitmap createBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap cacheBmp = v.getDrawingCache();
        Bitmap bitmap = null;
        if (cacheBmp != null) {
            // The copy is what gets returned, because turning the cache off just below releases
            // the cache bitmap.
            bitmap = Bitmap.createBitmap(cacheBmp);
        }
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Draws the WebView's captured picture into a new bitmap; returns null when the picture has
     * zero width or height.
     */
    protected Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = null;
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        if (width > 0 && height > 0) {
            // RGB_565 uses 2 bytes per pixel and no alpha, e.g. 1080 x 5000 takes about 10.8 MB
            // instead of about 21.6 MB for ARGB_8888.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
        }
        return bmp;
    }

    //已废弃
    @Deprecated
    protected void createBitmapFromView(View view, String path) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length > 100 * 1024) {
            baos.reset();
            options -= 5;
            if (options <= 5) {
                options = 5;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options == 5) break;
        }
        FileOutputStream fos = null;
        File f;
        try {
            f = new File(path);
            f = getThumbnailFile(f);
            fos = new FileOutputStream(f);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to path as JPEG, lowering quality until the bytes fit in 100 KB or quality
     * reaches 5; any existing file at path is deleted first.
     */
    protected void createFileFromBitmap(Bitmap bitmap, String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The limit is 100 * 1024 = 102400 bytes; quality steps 100, 95, 90 ... 5, so there are at
        // most 19 re-encodes after the first.
        while (baos.toByteArray().length > 100 * 1024) {
            baos.reset();
            options -= 5;
            if (options <= 5) {
                options = 5;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // At quality 5 the loop stops even if the output is still above 100 KB, so that result
            // is written as is.
            if (options == 5) break;
        }
        FileOutputStream fos = null;
        File f;
        try {
            f = new File(path);
            f = getThumbnailFile(f);
            fos = new FileOutputStream(f);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any existing file at f and hands back the same File object, so the following write
     * starts from an empty file; null passes through unchanged.
     */
    private File getThumbnailFile(File f) {
        if (f != null) {
            if (f.exists()) {
                f.delete();
            }
        }
        return f;
    }

    interface BitmapLoadTaskListener {
        void onBitmapLoadStart();

        void onBitmapLoadFinish(Bitmap bitmap);
    }

    public interface ShareDialogInterface {
        void onDismissShareDialog();
    }

    /**
     * Only the request-code overload of popSharePopupwindow calls this; when it is null,
     * dismissals are not reported.
     */
    private ShareDialogInterface shareDialogInterface;

    public void setShareDialogInterface(ShareDialogInterface shareDialogInterface) {
        this.shareDialogInterface = shareDialogInterface;
    }

    /**
     * Saves shareView as an image only after PermissionUtil reports the grant; a refusal shows a
     * toast and saves nothing.
     */
    protected void saveQrCode(final View shareView) {
        PermissionUtil.requestCameraAndPicPermission(BaseSharableActivity.this, new PermissionCallback() {
            @Override
            public void onGranted(boolean granted) {
                if (granted) {
                    realSave(shareView);
                } else {
                    JdToast.toast("请打开存储空间权限");
                }

            }
        });
    }

    private void realSave(final View shareView) {
        // The millisecond timestamp gives each save its own file name in the public DCIM folder.
        final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/share_qrcode_image_" + System.currentTimeMillis() + ".png";
        // Subscribed on the io scheduler; the result and error actions run on the main thread, so
        // the toast and log calls happen there.
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(rx.Subscriber subscriber) {
                try {
                    // Rendering the view and writing the file are posted to the UI thread because
                    // the drawing cache must be built there.
                    BaseSharableActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBitmapFromView(shareView);
                            if (bitmap != null) {
                                createFileFromBitmap(bitmap, imgPath);
                            }
                            // The scan broadcast makes the system gallery index the new file; it
                            // is sent even when the bitmap was null.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                        }
                    });
                    // The single emission is sent after the UI work has been posted, not after it
                    // has finished.
                    if (!subscriber.isUnsubscribed())
                        subscriber.onNext(new Object());
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                JdToast.toast("已保存到系统相册");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Appending "" turns a null message into the text "null" so the log call always
                // gets a string.
                JdLogger.e("名片", throwable.getMessage() + "");
            }
        });
    }

}
