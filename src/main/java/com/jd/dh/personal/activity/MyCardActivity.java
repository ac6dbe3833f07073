/*
 * Shows the signed-in doctor's profile as a card in a tabbed pager, and lets the user save the
 * card image to the DCIM folder or share it. onCreate sets up the status bar spacer, finds the
 * views, starts the profile request and wires the back, save and share buttons. The fetched
 * profile, or the locally held one if the request fails, becomes a list holding one
 * DoctorCardEntity. That list builds the tabs and a TabPagerAdapter, and save and share read the
 * selected tab's bitmap and QR URL from that adapter. Until the card is rendered, save and share
 * only show a please-retry toast. onDestroy cancels the request subscription.
 */
package com.jd.dh.personal.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.common.AppParam;
import com.jd.dh.common.tools.dialog.JdLoadingDialog;
import com.jd.dh.common.tools.log.JdLogger;
import com.jd.dh.common.tools.network.ColorCodeException;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.permission.JdPermissions;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.DoctorCardEntity;
import com.jd.dh.personal.fragment.MyCardFragment;
import com.jd.dh.personal.widget.tablayout.EnhanceTabLayout;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCardActivity extends BaseSharableActivity {

    /**
     * Both views are looked up in initViews, so they stay null until onCreate reaches that call.
     */
    EnhanceTabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Null until initIndicatorTabs runs after the profile request finishes; onSave, onShared and
     * saveBitmapFile all check for this before reading a card.
     */
    private TabPagerAdapter mTabPagerAdapter;
    private Dialog dialog;

    /**
     * Kept so onDestroy can cancel the profile request if it is still running.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_my_card);
        UnStatusBarTintUtil.setTransparentStatusBar(this);
        UnStatusBarTintUtil.setStatusBarLightMode(this);
        // Gives the statusBar placeholder view the status bar's height, so the content below
        // starts under the now transparent bar.
        LaputaCellUtils.setHeight(UnStatusBarTintUtil.getStatusBarHeight(this), findViewById(R.id.statusBar));
        // The views must be found before initData starts the request, because the response path
        // ends in initIndicatorTabs, which uses mViewPager and mTabLayout.
        initViews();
        initData();
        initEvents();
    }


    private void initViews() {
        mViewPager = findViewById(R.id.pager);
        mTabLayout = findViewById(R.id.tabLayout);
    }

    private void initData() {
        getDoctorIdCardInfo();
    }

    private void initEvents() {
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.mycard_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        findViewById(R.id.mycard_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShared();
            }
        });
    }


    /**
     * Calls the amos_saas_getDoctorInfo setting on the io scheduler and delivers results on the
     * main thread. Failures from the call or from ColorResponseHandler, including a
     * ColorCodeException carrying a code, reach the second Action1.
     */
    protected void getDoctorIdCardInfo() {
        subscription = HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorInfo", DocInfoEntity.class)
                .flatMap(new ColorResponseHandler<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown when the subscription starts; the success and error callbacks each
                        // dismiss it through the companion, so it closes on every outcome.
                        new JdLoadingDialog.Builder(getSupportFragmentManager()).message("名片获取中...").build().show();
                    }
                }).subscribe(new Action1<ColorResponse<DocInfoEntity>>() {
                    @Override
                    public void call(ColorResponse<DocInfoEntity> response) {
                        JdLoadingDialog.Companion.dismiss();
                        renderData(response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JdLoadingDialog.Companion.dismiss();
                        if (throwable instanceof ColorCodeException) {
                            ColorCodeException colorCodeException = (ColorCodeException) throwable;
                            // Codes 3 and 1023 open the app link below instead of showing a card,
                            // and the return keeps renderData from running.
                            if (colorCodeException.getCode() == 3 || colorCodeException.getCode() == 1023) {
                                BerlinOpenApp.getInstance().openApp(AppParam.application, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"forcelogout\"}");
                                return;
                            }
                        }
                        // Any other failure renders the profile cached by DoctorInfoManager
                        // through the null fallback in renderData.
                        renderData(null);
                    }
                });


    }

    /**
     * Copies the profile's display fields into one DoctorCardEntity and its introduce DTO. A null
     * argument is replaced by the stored profile for the current login pin.
     */
    private void renderData(DocInfoEntity docInfo) {
        if (docInfo == null) {
            docInfo = DoctorInfoManager.getInstance().getDoctorInfo(AppParam.application, UserUtils.getWJLoginHelper().getPin());
            // With no profile held either, no card is shown.
            if (docInfo == null) return;
        }
        List<DoctorCardEntity> doctorCards = new LinkedList<>();
        DoctorCardEntity doctorCard = new DoctorCardEntity();
        DoctorCardEntity.DoctorIntroduceDto introduceDto = new DoctorCardEntity.DoctorIntroduceDto();
        introduceDto.adept = docInfo.adept;
        introduceDto.hospitalName = docInfo.hospitalName;
        introduceDto.img = docInfo.img;
        introduceDto.introduction = docInfo.introduction;
        introduceDto.name = docInfo.name;
        introduceDto.secondDepartmentName = docInfo.secondDepartmentName;
        introduceDto.titleName = docInfo.titleName;
        doctorCard.setDoctorIntroduceDto(introduceDto);
        doctorCard.setHospitalName(docInfo.hospitalName);
        // Without a QR DTO no URL is set here, and onSave and onShared only proceed when the
        // selected card's URL is non-empty.
        if (docInfo.qrCodeForDoctorDto != null) {
            doctorCard.setQrCodeUrl(docInfo.qrCodeForDoctorDto.codeUrl);
        }
        doctorCards.add(doctorCard);
        // The list always holds exactly one card, so the screen gets one tab and one page.
        showCard(doctorCards);
    }

    /**
     * Both a rendered bitmap and a non-empty QR URL for the selected tab are required. For
     * example, before the request finishes mTabPagerAdapter is null, both values are null and the
     * retry toast shows. Only then is storage write permission requested: realSave runs on grant,
     * and a toast asks for the permission on denial.
     */
    public void onSave() {
        Bitmap bitmap = mTabPagerAdapter == null ? null : mTabPagerAdapter.getCardBitmap(mTabLayout.getTabLayout().getSelectedTabPosition());
        String qrCodeUrl=mTabPagerAdapter==null?null:mTabPagerAdapter.getQrUrl(mTabLayout.getTabLayout().getSelectedTabPosition());
        if (bitmap == null || TextUtils.isEmpty(qrCodeUrl)) {
            JdToast.toast("二维码正在生成中，请稍后再试");
            return;
        }
        JdPermissions.Companion.with(this)
                .onGranted(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        realSave();
                        return null;
                    }
                })
                .onDenied(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        JdToast.Companion.toast("请打开存储空间权限");
                        return null;
                    }
                })
                .request(new Pair<>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写设备上的照片及文件"));
    }

    /**
     * The path is timestamped under public DCIM, for example DCIM/share_qrcode_image_<millis>.png,
     * so each save writes a new file.
     */
    private void realSave() {
        final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/share_qrcode_image_" + System.currentTimeMillis() + ".png";
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber subscriber) {
                try {
                    // The write and the media scan are posted to the UI thread, where
                    // saveBitmapFile reads the tab layout's selection. The Runnable is only
                    // posted, so onNext below fires without waiting for it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveBitmapFile(imgPath);
                            // Broadcasting a scan request for the file URI asks the media scanner
                            // to index the new image so it appears in the gallery.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + imgPath));
                            sendBroadcast(intent);
                        }
                    });
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new Object());
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }

                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        JdToast.toast("已保存到系统相册");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; prefixing an empty string turns a null message
                        // into the text "null".
                        JdLogger.e("名片", "" + throwable.getMessage());
                    }
                });
    }

    /**
     * Reads the selected tab's bitmap again instead of receiving it from onSave, so it repeats the
     * null check before writing the PNG to absolutePath through createFileFromBitmap.
     */
    private void saveBitmapFile(String absolutePath) {
        Bitmap bitmap = mTabPagerAdapter == null ? null : mTabPagerAdapter.getCardBitmap(mTabLayout.getTabLayout().getSelectedTabPosition());
        if (bitmap == null || TextUtils.isEmpty(absolutePath)) {
            JdToast.toast("二维码正在生成中，请稍后再试");
            return;
        }
        createFileFromBitmap(bitmap, absolutePath);
    }

    /**
     * Uses the same readiness check as onSave, but shares without asking for any permission.
     */
    public void onShared() {
        Bitmap bitmap = mTabPagerAdapter == null ? null : mTabPagerAdapter.getCardBitmap(mTabLayout.getTabLayout().getSelectedTabPosition());
        String qrCodeUrl=mTabPagerAdapter==null?null:mTabPagerAdapter.getQrUrl(mTabLayout.getTabLayout().getSelectedTabPosition());
        if (bitmap == null || TextUtils.isEmpty(qrCodeUrl)) {
            JdToast.toast("二维码正在生成中，请稍后再试");
            return;
        }
        shareToWechat(bitmap,qrCodeUrl);
    }

    /**
     * Takes its text from the locally stored profile, not the fetched one. The title is title name
     * plus name plus the invitation phrase, and the description is hospital and department on two
     * lines. With no stored profile it shows the retry toast.
     */
    private void shareToWechat(Bitmap bitmap,String qrCodeUrl) {
        DocInfoEntity entity = DoctorInfoManager.getInstance().getDoctorInfo(this, UserUtils.getWJLoginHelper().getPin());
        if (entity != null) {
            popSharePopupwindow(2, null, qrCodeUrl, entity.titleName + entity.name + "邀请您问诊", entity.hospitalName + "\n" + entity.secondDepartmentName, bitmap);
        } else {
            JdToast.toast("二维码正在生成中，请稍后再试");
        }
    }

    /**
     * runOnUiThread runs the Runnable at once when already on the main thread, which the
     * subscription's observeOn ensures.
     */
    private void showCard(final List<DoctorCardEntity> doctorCards) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initIndicatorTabs(doctorCards);
            }
        });
    }


    /**
     * The offscreen limit equals the card count, so every page stays alive. This matters because
     * getCardBitmap draws from the held fragments.
     */
    private void initIndicatorTabs(List<DoctorCardEntity> doctorCards) {
        mViewPager.setOffscreenPageLimit(doctorCards.size());
        for (int i = 0; i < doctorCards.size(); i++) {
            mTabLayout.addTab(doctorCards.get(i).getHospitalName());
        }
        // Create an adapter that knows which fragment should be shown on each page
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), doctorCards);
        // Set the adapter onto the view pager
        mViewPager.setAdapter(mTabPagerAdapter);
        // The page listener moves the tab indicator as pages are swiped, and setupWithViewPager
        // then hands the pager to the EnhanceTabLayout.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks from touching views or dialogs after the activity is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 适配器
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One fragment per card is created in the constructor and kept here, so getItem always
         * returns the same instance and getCardBitmap reaches that fragment's view.
         */
        private final ArrayList<MyCardFragment> mFragments = new ArrayList();

        private List<DoctorCardEntity> doctorCards=new ArrayList<>();

        TabPagerAdapter(final FragmentManager fragmentManager, List<DoctorCardEntity> doctorCards) {
            super(fragmentManager);
            this.doctorCards=doctorCards;
            for (int i = 0; i < doctorCards.size(); i++) {
                mFragments.add(MyCardFragment.newInstance(doctorCards.get(i)));
            }
        }

        public Bitmap getCardBitmap(int position) {
            // getSelectedTabPosition returns -1 when no tab is selected, which this check turns
            // into a null bitmap.
            if (position < 0 || position >= mFragments.size()) {
                return null;
            }
            return mFragments.get(position).createBitmapFromView();
        }

        public String getQrUrl(int position) {
            // The check is made against the card list; both lists have the same size because the
            // constructor builds one fragment per card.
            if (position < 0 || position >= doctorCards.size()) {
                return null;
            }
            return doctorCards.get(position).getQrCodeUrl();
        }

        @Override
        public Fragment getItem(final int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return doctorCards.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return doctorCards.get(position).getHospitalName();
        }


        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the adapter is
         * notified, so pages are rebuilt.
         */
        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }

}
