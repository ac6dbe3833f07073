/*
 * Shows the signed-in doctor's current avatar and lets the user replace it. Tapping the change
 * text opens the image picker, set up for one cropped image. The chosen path is then compressed,
 * uploaded and sent in an update request, chained through RxJava while a loading dialog is shown.
 * On success, and on the back button, a resume event is posted on EventBus before the activity
 * finishes. Failures dismiss the dialog and show a toast.
 */
package com.jd.dh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jd.dh.common.event.FlutterEvent;
import com.jd.dh.common.event.FlutterEventType;
import com.jd.dh.common.net.DefaultErrorHandlerSubscriber;
import com.jd.dh.common.tools.dialog.JdLoadingDialog;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.JfsImgUtil;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.personal.ExtensionsKt;
import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.ImgSelConfig;
import com.jd.dh.personal.utils.ImageUtils;
import com.jd.dh.personal.widget.editpanel.Constant;
import com.jd.dh.personal.widget.editpanel.EditDoctorInfoItemPanel;
import com.jd.dh.personal.widget.imagegrid.ImageLoaderImp;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 修改头像
 */
public class AvatarEditActivity extends BaseForResultActivity {

    /**
     * Assigned in init, so it stays null until onCreate has run.
     */
    ImageView avatarView;
    /**
     * The picker configuration is rebuilt with this loader each time the panel opens.
     */
    ImageLoaderImp imageLoader = new ImageLoaderImp();
    /**
     * Read once in init and may be null; then no avatar is loaded and the update request carries
     * no id.
     */
    private DocInfoEntity docInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_avatar_edit);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        // The status bar is made transparent, so the placeholder view is sized to its height to
        // keep the content below it.
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.statusBar));
        init();
    }


    private void init() {
        avatarView = findViewById(R.id.big_avatar);
        // The profile is looked up by the logged-in user's pin.
        docInfo = DoctorInfoManager.getInstance().getDoctorInfo(this, UserUtils.getWJLoginHelper().getPin());
        if (docInfo != null) {
            Glide.with(this).load(JfsImgUtil.getHttpUrl(docInfo.img)).into(avatarView);
        }
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the same resume event as the success path before closing.
                sendFlutterBackEvent();
                finish();
            }
        });
        findViewById(R.id.avatar_change_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEdit();
            }
        });
    }

    private void toEdit() {
        popAvatarChoosePanel(new EditDoctorInfoItemPanel.MiddleSuccessResultHandler() {
            @Override
            public void onRealResult(List<String> photos) {
                // Only the first path is used; the picker is set to multiSelect false and maxNum
                // 1.
                String img = ExtensionsKt.getImageLocalUrl(photos.get(0));
                List<String> list = new ArrayList<>();
                list.add(img);
                // Shown before the chain starts; every subscriber callback dismisses it through
                // the companion.
                new JdLoadingDialog.Builder(getSupportFragmentManager()).message("提交中...").build().show();
                // The steps run in order: compress, then upload the compressed paths, then send
                // the update. Each flatMap starts only when the previous step emits.
                ImageUtils.compressImg(list)
                        .flatMap(new Func1<List<String>, Observable<String>>() {
                            @Override
                            public Observable<String> call(List<String> strings) {
                                // The upload yields one string, which becomes the img value of the
                                // update request.
                                return ImageUtils.upload(strings);
                            }
                        })
                        .flatMap(new Func1<String, Observable<ColorResponse<Boolean>>>() {
                            @Override
                            public Observable<ColorResponse<Boolean>> call(String dataS) {
                                Log.e("gt", "data s:" + dataS);
                                // The id goes in only when the profile was found; img is always
                                // set.
                                HashMap partMap = new HashMap<>();
                                if (docInfo != null) {
                                    partMap.put("id", docInfo.id);
                                }
                                partMap.put("img", dataS);
                                // The update runs on the io scheduler and is observed on the main
                                // thread, so the toasts and finish in onNext happen on the UI
                                // thread.
                                return HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit",
                                        Boolean.class, partMap)
                                        .flatMap(new ColorResponseHandler())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread());
                            }
                        })
                        .subscribe(new DefaultErrorHandlerSubscriber<ColorResponse<Boolean>>() {
                            @Override
                            public void onErrorCompleted() {
                                // 销毁对话框
                                JdLoadingDialog.Companion.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 销毁对话框
                                JdLoadingDialog.Companion.dismiss();
                                // The exception's message is shown as it is.
                                JdToast.Companion.toast(e.getMessage());
                            }

                            @Override
                            public void onNext(ColorResponse<Boolean> booleanColorResponse) {
                                // 销毁对话框
                                JdLoadingDialog.Companion.dismiss();
                                // A null response counts as a failed upload.
                                if (booleanColorResponse == null) {
                                    JdToast.Companion.toast("头像上传失败");
                                    return;
                                }
                                // Only a data value of true counts as success; null or false falls
                                // through. For example, false with msg "x" toasts "x", and false
                                // with an empty msg toasts the generic failure text.
                                if (booleanColorResponse.getData() != null && booleanColorResponse.getData()) {
                                    JdToast.Companion.toast("该信息修改成功，已提交审核");
                                    sendFlutterBackEvent();
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(booleanColorResponse.getMsg())) {
                                        JdToast.Companion.toast(booleanColorResponse.getMsg());
                                    } else {
                                        JdToast.Companion.toast("头像上传失败");
                                    }
                                }
                            }
                        });

            }
        });
    }

    private void popAvatarChoosePanel(final EditDoctorInfoItemPanel.MiddleSuccessResultHandler successResulthandler) {
        // Written to the shared static field before the picker is started, replacing any earlier
        // config.
        Constant.config = new ImgSelConfig.Builder(this, imageLoader)
                // 是否多选
                .multiSelect(false)
                // 最大选择图片数量
                .maxNum(1)
                // 第一个是否显示相机
                .needCamera(true)
                // 是否裁剪
                .needCrop(true)
                // 选择过的图片是否保存
                .rememberSelected(false)
                .build();
        // The result intent is handed to the anonymous handler, which forwards the photo list to
        // the caller's handler.
        startActivityForResult(new Intent(this, ImgSelActivity.class), -1, new SuccessResultHandler() {
            @Override
            public void onResult(Intent intent) {
                // The INTENT_RESULT extra holds the selected image paths and is passed on unchanged.
                ArrayList<String> photos = intent.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
                successResulthandler.onRealResult(photos);
            }
        });
    }

    /**
     * Posts a FlutterEvent of type RESUME on the default EventBus; both the back button and a
     * successful update call this just before finish.
     */
    private void sendFlutterBackEvent() {
        Log.e("gt", "flutter 发送event事件1");
        FlutterEvent event = new FlutterEvent();
        event.setType(FlutterEventType.RESUME);
        EventBus.getDefault().post(event);
    }
}
