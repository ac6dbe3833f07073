/*
 * Runs a screen that edits one field of a doctor's profile, with licence photos attached to the
 * change. The field is chosen by the type code given to setRequestType: 1 hospital, 2 department,
 * 3 title, 4 practice date, 6 cooperative agency, and 5 sets labels only. The constructor binds
 * views from the hosting Activity. onItemClick or the inline lists send each pick into the shared
 * request map and the two enable flags, which drive the next button. getStep2Observable compresses
 * and uploads the grid's images, adds the result to request and submits it. setCheckBtn and
 * setTipTextView must run before setRequestType and init, and a pick must have filled request
 * before submission.
 */
package com.jd.dh.personal.widget.editpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.net.DefaultErrorHandlerSubscriber;
import com.jd.dh.common.tools.dialog.JdLoadingDialog;
import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.PreferencesUtils;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.personal.ExtensionsKt;
import com.jd.dh.personal.R;
import com.jd.dh.personal.activity.BaseForResultActivity;
import com.jd.dh.personal.activity.ImgPreviewActivity;
import com.jd.dh.personal.activity.ImgSelActivity;
import com.jd.dh.personal.activity.SearchHospitalActivity;
import com.jd.dh.personal.bean.AdapterSelectBean;
import com.jd.dh.personal.bean.AffiliationInfoEntity;
import com.jd.dh.personal.bean.Choice;
import com.jd.dh.personal.bean.DocCerStep2Entity;
import com.jd.dh.personal.bean.DoctorTitleEntity;
import com.jd.dh.personal.bean.ImgSelConfig;
import com.jd.dh.personal.dialog.BottomSheetDialogFragment;
import com.jd.dh.personal.dialog.BottomSingleDialogFragment;
import com.jd.dh.personal.dialog.UniversalPickerDialog;
import com.jd.dh.personal.dialog.ViewSimpleDialog;
import com.jd.dh.personal.utils.ImageUtils;
import com.jd.dh.personal.widget.adapter.SelectAdapter;
import com.jd.dh.personal.widget.datepicker.DatePickerCallback;
import com.jd.dh.personal.widget.datepicker.DatePickerDialog;
import com.jd.dh.personal.widget.imagegrid.ImageLoaderImp;
import com.jd.dh.personal.widget.imagegrid.ImageViewWithMark;
import com.jd.dh.personal.widget.imagegrid.ImgContainerGridLayout;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Description Item整合
 **/

public class EditDoctorInfoItemPanel implements ICheckEnable {

    /**
     * Cap passed to the image selector on each pick; it replaces the maxNum of 5 that config is
     * built with.
     */
    private static final int ZHIYE_SIZE = 3;
    /**
     * Request code passed to the deep-link launch of the department chooser in selectDepartment.
     */
    public static final int DEPT_REQ_CODE = 8738;

    /**
     * True only when the latest pick differs from oldName. Together with zhiyeImgEnable, it decides
     * whether the button is enabled through isEnable.
     */
    private boolean itemIsEnable;
    /**
     * Set true by init with existing data, by a type 4 cache load and by each image pick. Set
     * false when the grid is emptied or when init gets no entity.
     */
    private boolean zhiyeImgEnable;

    private Context context;

    private View itemView;

    private TextView itemLabel;
    private TextView itemTv;

    private TextView detail_img_view_title;
    private TextView numTv;
    private ImgContainerGridLayout zhiyeImgContainer;

    private TextView itemSelectLabel;
    private RecyclerView itemSelectRv;
    private LinearLayout itemSelectLl;

    private LinearLayout itemLicenceLl;
    private TextView itemLicenceViewSimple;

    private LinearLayout itemInputLl;
    private EditText itemInputEt;
    private LinearLayout itemDialogSelectLl;
    private TextView itemDialogSelectTv;

    private TextView itemInputNumber;

    private BottomSingleDialogFragment cooperativeDialog;
    /**
     * Image loader shared by the selector config and the grid.
     */
    private ImageLoaderImp imageLoader = new ImageLoaderImp();
    /**
     * Selector options built once in the constructor; onImgItemClick overwrites maxNum before each
     * launch.
     */
    private ImgSelConfig config;
    public boolean acceptEnable = true;
    /**
     * Holds only the latest pick. Each picker replaces it with a fresh map, so keys from an
     * earlier pick of another kind do not survive. It stays null until the first pick, and
     * getStep2Observable writes into it.
     */
    private HashMap<String, Object> request;
    private ICheckEnable iCheckEnable;
    /**
     * Chooses the layout in setRequestType, the tap routing in onItemClick and the cache branch in
     * init.
     */
    private int requestType;//请求类型
    /**
     * The field value on entry. Picks are compared with it to decide whether anything changed.
     */
    private String oldName;
    /**
     * Starts equal to oldName and is replaced on each date pick, so the date wheel reopens on the
     * last chosen date.
     */
    private String tmpLicenseDate;
    /**
     * Entity whose practiceImgs seed the grid in initImgs; getStep2Observable stamps the pin on
     * it.
     */
    private DocCerStep2Entity step2data;

    /**
     * Static, so every panel instance shares it; selectTitle clears and refills it from each title
     * response.
     */
    private static ArrayList<Choice> sZhichenChoices = new ArrayList<Choice>();
    private static List<Choice> sChoosePics = new ArrayList<>(2);

    static {
        sChoosePics.add(new Choice(1, "拍照"));
        sChoosePics.add(new Choice(2, "从手机相册选择"));
    }

    /**
     * Cached after the first successful title fetch, so later taps reopen it without another
     * request.
     */
    BottomSheetDialogFragment zhichenBottom;
    private TextView tipTextView;
    TextView next;

    /**
     * Current grid paths, whether local files or remote URLs. This is the list that
     * getStep2Observable compresses and uploads.
     */
    public List<String> getZhiyeList() {
        return zhiyeImgContainer.getPaths();
    }

    /**
     * context must be a BaseForResultActivity for the pickers to work, because later calls cast it
     * to that class and to FragmentActivity.
     */
    public EditDoctorInfoItemPanel(Context context) {
        this.context = context;

        // Views are bound only for an Activity context. With any other context every view field
        // stays null and only config is built.
        if (context instanceof Activity) {
            itemView = ((Activity) context).findViewById(R.id.mine_doc_info_item_view);

            itemLabel = ((Activity) context).findViewById(R.id.mine_doc_info_item_label);
            itemTv = ((Activity) context).findViewById(R.id.mine_doc_info_item_tv);

            detail_img_view_title = ((Activity) context).findViewById(R.id.detail_img_view_title);
            numTv = ((Activity) context).findViewById(R.id.num_tv);
            zhiyeImgContainer = ((Activity) context).findViewById(R.id.img_container_grid);

            itemSelectLabel = ((Activity) context).findViewById(R.id.mine_doc_info_item_select_label);
            itemSelectRv = ((Activity) context).findViewById(R.id.mine_doc_info_item_select_rv);
            itemSelectLl = ((Activity) context).findViewById(R.id.mine_doc_info_item_select_ll);

            itemLicenceLl = ((Activity) context).findViewById(R.id.mine_doc_info_item_licence_ll);
            itemLicenceViewSimple = ((Activity) context).findViewById(R.id.mine_doc_info_item_view_simple);

            itemInputLl = ((Activity) context).findViewById(R.id.mine_doc_info_item_input_ll);
            itemInputEt = ((Activity) context).findViewById(R.id.mine_doc_info_item_input_et);
            itemDialogSelectLl = ((Activity) context).findViewById(R.id.mine_doc_info_item_dialog_select_ll);
            itemDialogSelectTv = ((Activity) context).findViewById(R.id.mine_doc_info_item_dialog_select_tv);
            // Type 6 field: a tap opens the cooperative agency list, which is loaded on first use.
            itemDialogSelectLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCooperative();
                }
            });
            itemInputEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the typed length out of 20. The button is enabled only for
                    // 1 to 20 characters: 0 or 21 disables it. This sets the button directly and
                    // ignores isEnable.
                    itemInputNumber.setText(s.length() + "/20");
                    if (s.length() <= 20 && s.length() != 0) {
                        checkBtnEnable(true);
                    } else {
                        checkBtnEnable(false);
                    }
                }
            });

            // Bound before any text can change, so the watcher can use it. next must already be
            // set through setCheckBtn before the user types.
            itemInputNumber = ((Activity) context).findViewById(R.id.mine_doc_info_item_input_number);

            // Taps go through firstClick with a 500 ms window and are routed by requestType in
            // onItemClick.
            ExtensionsKt.firstClick(itemView, 500L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    onItemClick();
                    return null;
                }
            });
        }
        // Allows several images with a camera option and keeps earlier selections; the limit of 5
        // is overridden to ZHIYE_SIZE at launch.
        config = new ImgSelConfig.Builder(context, imageLoader)
                .multiSelect(true)
                .maxNum(5)
                .needCamera(true)
                .rememberSelected(true)
                .build();
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Shows oldName in the item text for every type. Types outside 1 to 6 change nothing else. The
     * id argument is not read here.
     */
    public void setRequestType(int requestType, String oldName, long id) {
        this.requestType = requestType;
        this.oldName = oldName;
        this.tmpLicenseDate = oldName;
        itemTv.setText(this.oldName);
        // Types 1, 2 and 5 only set labels. Types 3, 4 and 6 also switch which input area is
        // visible. Type 4 skips initLabel, so it keeps the current title and tip.
        switch (requestType) {
            case 1:
                initLabel(R.string.title_doc_edit_hospital, R.string.mine_item_hospital_tips, R.string.doc_edit_hospital_label, R.string.doc_edit_license);
                break;
            case 2:
                initLabel(R.string.title_doc_edit_department, R.string.mine_item_department_tips, R.string.doc_edit_department_label, R.string.doc_edit_license);
                break;
            case 3:
                // Title editing uses the inline list filled by getTitle, together with the licence
                // area that has a sample-image link.
                itemSelectLl.setVisibility(View.VISIBLE);
                //输入框如果显示，会置为隐藏
                itemInputLl.setVisibility(View.GONE);

                itemLicenceLl.setVisibility(View.VISIBLE);
                itemSelectLabel.setText("选择职称");

                itemLicenceViewSimple.setText("查看示例");
                itemLicenceViewSimple.setTextColor(Color.parseColor("#FFFFB135"));

                itemLicenceViewSimple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ViewSimpleDialog(context).show();
                    }
                });

                getTitle();

                initLabel(R.string.title_doc_edit_title, R.string.mine_item_title_tips, R.string.doc_edit_title_label, R.string.doc_edit_title_license);
                break;
            // Practice date: shows the input area and hides the list and licence rows; onItemClick
            // opens the date picker for this type.
            case 4:
                itemInputLl.setVisibility(View.VISIBLE);
                itemSelectLl.setVisibility(View.GONE);

                itemLicenceLl.setVisibility(View.GONE);
                break;
            case 5:
                initLabel(R.string.title_doc_edit_profession, R.string.title_doc_edit_profession_tip, R.string.title_doc_edit_profession_label, R.string.doc_edit_license_license);
                break;
            // Agency editing hides both the list and the input area and shows the tappable dialog
            // selector with oldName as the current value.
            case 6:
                itemInputLl.setVisibility(View.GONE);
                itemSelectLl.setVisibility(View.GONE);

                itemLicenceLl.setVisibility(View.VISIBLE);
                itemDialogSelectLl.setVisibility(View.VISIBLE);

                itemLicenceViewSimple.setText("拍摄时请露出合作机构的名称，并保证公章清晰可见");
                itemLicenceViewSimple.setTextColor(Color.parseColor("#FF969799"));

                itemDialogSelectTv.setText(oldName);

                initLabel(R.string.title_doc_edit_title, R.string.mine_item_title_tips, R.string.doc_edit_title_label, R.string.doc_edit_title_cooperative_agency);
                break;
        }
    }

    /**
     * Requires tipTextView to be set and context to be a BaseForResultActivity; otherwise this
     * throws.
     */
    private void initLabel(int titleRes, int tipRes, int labelRes, int licenseRes) {
        ((BaseForResultActivity) context).setTitle(titleRes);
        tipTextView.setText(tipRes);
        itemLabel.setText(labelRes);
        detail_img_view_title.setText(licenseRes);
    }

    /**
     * Trimmed text of the main item. After a pick it holds the new value, otherwise oldName.
     */
    public String getItemText() {
        return itemTv.getText().toString().trim();
    }

    @Override
    public boolean checkIsEnable() {
        return isEnable();
    }

    public void setCheckBtn(TextView next) {
        this.next = next;
    }

    /**
     * Both flags must hold: the field differs from oldName and the image grid is not empty.
     * Example: a new hospital with an emptied grid gives true && false, so false.
     */
    public boolean isEnable() {
        return itemIsEnable && zhiyeImgEnable;
    }

    /**
     * Used when editing starts from existing data, so the button begins enabled.
     */
    private void initEnable() {
        itemIsEnable = true;
        zhiyeImgEnable = true;
    }

    /**
     * Derives the button from the two flags. Enabled text is opaque amber; disabled text uses
     * alpha 0x66, about 40% opacity, of the same colour.
     */
    public void checkBtnable() {
        if (isEnable()) {
            next.setEnabled(true);
            next.setTextColor(Color.parseColor("#FFFFB135"));
        } else {
            next.setEnabled(false);
            next.setTextColor(Color.parseColor("#66FFB135"));
        }
    }

    /**
     * Reads the button itself, so it reports whichever of checkBtnable, checkBtnEnable or the text
     * watcher wrote last.
     */
    public boolean submitIsEnable() {
        return next.isEnabled();
    }

    /**
     * Forces the button state and skips the flags. Used by init, the text watcher and the inline
     * title list.
     */
    public void checkBtnEnable(boolean enable) {
        if (enable) {
            next.setEnabled(true);
            next.setTextColor(Color.parseColor("#FFFFB135"));
        } else {
            next.setEnabled(false);
            next.setTextColor(Color.parseColor("#66FFB135"));
        }
    }

    public void setOtherCheckEnable(ICheckEnable checkEnable) {
        iCheckEnable = checkEnable;
    }

    /**
     * Fetches at most one page of 100 agencies on the first tap. If the list is empty or the call
     * fails, the dialog stays null and the next tap queries again.
     */
    private void selectCooperative() {
        if (cooperativeDialog == null) {
            // Paging arguments for the agency query: first page, up to 100 entries.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("pageIndex", 1);
            hashMap.put("pageSize", 100);
            HttpSettingsUtils.httpSettingListCall("amos_saas_queryAffiliationList", AffiliationInfoEntity.class, hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ColorResponse<List<AffiliationInfoEntity>>>() {
                        @Override
                        public void call(ColorResponse<List<AffiliationInfoEntity>> response) {
                            // An empty result stops here with a toast and builds no dialog.
                            List<AffiliationInfoEntity> data = response.getData();
                            if (data == null || data.size() == 0) {
                                JdToast.toast("没有查询到合作机构");
                                return;
                            }
                            // The dialog is cached in the field, so later taps take the else
                            // branch and reuse it.
                            cooperativeDialog = new BottomSingleDialogFragment();
                            cooperativeDialog.setShowTitle("选择合作结构");
                            ArrayList<AdapterSelectBean> tmpData = new ArrayList<>();
                            for (AffiliationInfoEntity entity : data) {
                                AdapterSelectBean adapterSelectBean = new AdapterSelectBean();
                                adapterSelectBean.setTitle(entity.getName());
                                adapterSelectBean.setSelectedId(entity.getCode());
                                // Preselects the entry whose name matches oldName exactly; the
                                // match is case-sensitive, unlike refreshItemEnableState.
                                if (TextUtils.equals(oldName, entity.getName())) {
                                    adapterSelectBean.setSelected(true);
                                }
                                tmpData.add(adapterSelectBean);
                            }
                            cooperativeDialog.setShowData(tmpData);
                            cooperativeDialog.setSelectListener(new BottomSingleDialogFragment.OnSelectListener() {
                                @Override
                                public void onSelect(Object obj) {
                                    if (obj != null) {
                                        AdapterSelectBean adapterSelectBean = (AdapterSelectBean) obj;
                                        request = new HashMap<>();
                                        request.put("affiliationBelong", adapterSelectBean.getSelectedId());
                                        itemDialogSelectTv.setText(adapterSelectBean.getTitle());
                                        // Picking the current agency again disables the change;
                                        // only a different name enables it, subject to
                                        // zhiyeImgEnable.
                                        if (!TextUtils.equals(oldName, adapterSelectBean.getTitle())) {
                                            itemIsEnable = true;
                                        } else {
                                            itemIsEnable = false;
                                        }
                                        EditDoctorInfoItemPanel.this.checkBtnable();
                                    }
                                }
                            });
                            // Shown with the platform fragment manager under the tag
                            // "cooperative".
                            cooperativeDialog.show(((BaseForResultActivity) context).getFragmentManager(), "cooperative");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            // Guards against showing the cached dialog twice if it is already on screen.
            if (!cooperativeDialog.isVisible()) {
                cooperativeDialog.show(((BaseForResultActivity) context).getFragmentManager(), "cooperative");
            }
        }
    }

    /**
     * Must follow setRequestType, because the type 4 branch reads requestType. Without an entity
     * the grid starts empty and the button disabled. With one, its practiceImgs fill the grid and
     * both flags start true.
     */
    public void init(DocCerStep2Entity step2Entity) {
        // A fresh entity is created so that getStep2Observable can still write the pin.
        if (step2Entity == null) {
            step2data = new DocCerStep2Entity();
            initImgs(false);
            checkBtnEnable(false);
        } else {
            step2data = step2Entity;
            initImgs(true);
            initEnable();
            checkBtnEnable(true);
        }

        // Cached profile for the logged-in pin; it is used below only for type 4.
        DocInfoEntity cacheDoctorInfo = DoctorInfoManager.getInstance().getDoctorInfo(context, UserUtils.getWJLoginHelper().getPin());
        // For the practice date, the cached practice images replace the grid. Example:
        // "a.jpg,b.jpg" becomes two URLs with the fixed image host prefix, and the counter shows
        // 2.
        if (requestType == 4 && cacheDoctorInfo != null && !TextUtils.isEmpty(cacheDoctorInfo.practiceImgUrl)) {
            String[] split = cacheDoctorInfo.practiceImgUrl.split(",");
            List<String> needshowUrls = new ArrayList<>();
            for (String url : split) {
                needshowUrls.add("https://img30.cdn.example/yiyaoapp/" + url);
            }
            renderImages(needshowUrls);
            zhiyeImgEnable = true;
        }
    }

    /**
     * Types 5 and 6 have no case here. Type 6 taps go through the dialog selector listener set in
     * the constructor.
     */
    public void onItemClick() {
        switch (requestType) {
            case 1:
                selectHospital();
                break;
            case 2:
                selectDepartment();
                break;
            case 3:
                selectTitle();
                break;
            case 4:
                //选择执业时间
                Calendar instance = Calendar.getInstance();
                // The wheel opens on 1 January, 30 years before the current year, unless a date is
                // already known.
                int defMonth = 1;
                int defDay = 1;
                int defYear = instance.get(Calendar.YEAR) - 30;
                // Expects yyyy-MM-dd. Example: "2010-03-05" splits into 2010, 3 and 5. A value in
                // any other form makes the split or parseInt throw.
                if (!TextUtils.isEmpty(tmpLicenseDate) && !"请选择".equals(tmpLicenseDate)) {
                    String[] split = tmpLicenseDate.split("-");
                    defYear = Integer.parseInt(split[0]);
                    defMonth = Integer.parseInt(split[1]);
                    defDay = Integer.parseInt(split[2]);
                }
                new DatePickerDialog.Builder(((FragmentActivity) context).getSupportFragmentManager())
                        .startFrom(1900, 1, 1)
                        .setCallback(new DatePickerCallback() {
                            @Override
                            public void onDatePicked(int year, int month, int day) {
                                // Zero-pads month and day. Example: 2010, 3, 5 gives "2010-03-05",
                                // the same form that the parse above reads back.
                                StringBuilder str = new StringBuilder(year + "-");
                                if (month < 10) {
                                    str.append("0");
                                }
                                str.append(month).append("-");
                                if (day < 10) {
                                    str.append("0");
                                }
                                str.append(day);
                                tmpLicenseDate = str.toString();
                                refreshItemEnableState(tmpLicenseDate);
                                itemTv.setTextColor(Color.parseColor("#3D3F52"));

                                // The padded date is sent under practiceTime and replaces any
                                // earlier pick in request.
                                request = new HashMap<>();
                                request.put("practiceTime", str.toString());
                            }
                        })
                        .wheelTo(defYear, defMonth, defDay)
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Checks with the server, using item code 4, whether a hospital change is still under audit.
     * The search screen opens only if none is pending.
     */
    private void selectHospital() {
        // ColorResponseHandler is applied through flatMap before the data is unwrapped; errors go
        // to DefaultErrorHandlerSubscriber.
        HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorUpdateAuditWaitInfo", Boolean.class, getAuditQueryParams(4))
                .flatMap((Func1) new ColorResponseHandler())
                .map(new Func1<ColorResponse<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(ColorResponse<Boolean> booleanColorResponse) {
                        return booleanColorResponse.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isAuditing) {
                        // A pending audit blocks editing with a toast.
                        if (!isAuditing) {
                            Intent intent = new Intent(context, SearchHospitalActivity.class);
                            ((BaseForResultActivity) context).startActivityForResult(intent, new BaseForResultActivity.ResultHandler() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        String name = data.getStringExtra("name");
                                        // The id defaults to 0 when the result lacks it and is
                                        // sent as a string alongside the name.
                                        long id = data.getLongExtra("id", 0);

                                        refreshItemEnableState(name);

                                        request = new HashMap<>();
                                        request.put("hospitalId", String.valueOf(id));
                                        request.put("hospitalName", name);
                                    }
                                }
                            });
                        } else {
                            JdToast.toast("该信息正在审核，暂不可编辑");
                        }
                    }

                    public void onErrorCompleted() {
                    }
                });
    }

    /**
     * Same audit gate as selectHospital, with item code 3. It then opens the department chooser
     * and preselects the current departments.
     */
    public void selectDepartment() {
        HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorUpdateAuditWaitInfo", Boolean.class, getAuditQueryParams(3))
                .flatMap((Func1) new ColorResponseHandler())
                .map(new Func1<ColorResponse<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(ColorResponse<Boolean> booleanColorResponse) {
                        return booleanColorResponse.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isAuditing) {
                        if (!isAuditing) {
                            DocInfoEntity cacheDoctorInfo = DoctorInfoManager.getInstance().getDoctorInfo(context, UserUtils.getWJLoginHelper().getPin());
                            // Without a cached profile there are no current department ids, and
                            // nothing opens.
                            if (cacheDoctorInfo == null) return;
                            ((BaseForResultActivity) context).setResultHandler(new BaseForResultActivity.ResultHandler() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    refreshItemEnableState(data.getStringExtra("secondDeptName"));
                                    // 科室信息需要手动放入到request中
                                    request = new HashMap<>();
                                    request.put("firstDepartmentId", data.getStringExtra("firstDeptId"));
                                    request.put("firstDepartmentName", data.getStringExtra("firstDeptName"));
                                    request.put("secondDepartmentId", data.getStringExtra("secondDeptId"));
                                    request.put("secondDepartmentName", data.getStringExtra("secondDeptName"));
                                }
                            });
                            // The chooser starts from the cached ids unless an earlier pick in
                            // this session left ids in request; those take precedence.
                            Bundle bundle = new Bundle();
                            String firstDepartmentId = String.valueOf(cacheDoctorInfo.firstDepartmentId);
                            String secondDepartmentId = String.valueOf(cacheDoctorInfo.secondDepartmentId);
                            // request may hold keys from another kind of pick. In that case the
                            // get calls return null and the cached ids are kept.
                            if (request != null) {
                                String firstTmp = (String) request.get("firstDepartmentId");
                                if (!TextUtils.isEmpty(firstTmp)) firstDepartmentId = firstTmp;
                                String secondTmp = (String) request.get("secondDepartmentId");
                                if (!TextUtils.isEmpty(secondTmp)) secondDepartmentId = secondTmp;
                            }
                            bundle.putString("firstDepartmentId", firstDepartmentId);
                            bundle.putString("secondDepartmentId", secondDepartmentId);
                            // The result reaches the handler registered just above through the
                            // activity; all four department fields from the result go into
                            // request.
                            DeepLinkDispatch.startActivityForResult(((BaseForResultActivity) context), "jingdong://bundle-dhapp/DepartmentChooseActivity", bundle, DEPT_REQ_CODE);
                        } else {
                            JdToast.toast("该信息正在审核，暂不可编辑");
                        }
                    }

                    public void onErrorCompleted() {

                    }
                });
    }

    /**
     * Same audit gate with item code 2. It then shows a bottom-sheet title picker, loading titles
     * on the first use only.
     */
    public void selectTitle() {
        HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorUpdateAuditWaitInfo", Boolean.class, getAuditQueryParams(2))
                .flatMap((Func1) new ColorResponseHandler())
                .map(new Func1<ColorResponse<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(ColorResponse<Boolean> booleanColorResponse) {
                        return booleanColorResponse.getData();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isAuditing) {
                        if (!isAuditing) {
                            // A loading dialog covers the fetch and is dismissed on both success
                            // and failure.
                            if (zhichenBottom == null) {
                                new JdLoadingDialog.Builder(((BaseForResultActivity) context).getSupportFragmentManager()).message("获取职称中...").build().show();
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("professionType", PreferencesUtils.getInt("professionType"));
                                HttpSettingsUtils.httpSettingListCall("amos_saas_queryTitleByProfession", DoctorTitleEntity.class, hashMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<ColorResponse<List<DoctorTitleEntity>>>() {
                                            @Override
                                            public void call(ColorResponse<List<DoctorTitleEntity>> listColorResponse) {
                                                JdLoadingDialog.Companion.dismiss();
                                                zhichenBottom = new BottomSheetDialogFragment();
                                                // Clears the shared static list first so titles from
                                                // an earlier response are not repeated.
                                                sZhichenChoices.clear();
                                                List<DoctorTitleEntity> data = listColorResponse.getData();
                                                for (DoctorTitleEntity doctorTitleEntity : data) {
                                                    sZhichenChoices.add(new Choice(doctorTitleEntity.doctorTitleId, doctorTitleEntity.doctorTitleName));
                                                }
                                                // The picker opens at index 0. Each pick updates the
                                                // item text and flags and replaces request with the
                                                // title id and name.
                                                zhichenBottom.setInput(new UniversalPickerDialog.Input(0, sZhichenChoices), new BottomSheetDialogFragment.OnSelectListener() {
                                                    @Override
                                                    public void onSelect(Object item) {
                                                        Choice choice = (Choice) item;
                                                        long id = choice.id;
                                                        String name = choice.content;
                                                        refreshItemEnableState(name);
                                                        request = new HashMap<>();
                                                        request.put("titleId", id);
                                                        request.put("titleName", name);
                                                    }
                                                });
                                                if (!zhichenBottom.isVisible()) {
                                                    zhichenBottom.show(((BaseForResultActivity) context).getFragmentManager(), "zhicheng");
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                JdToast.toast("获取职称信息失败");
                                                JdLoadingDialog.Companion.dismiss();
                                            }
                                        });
                            } else {
                                // Reuses the cached sheet and shows it only when it is not already
                                // visible.
                                if (!zhichenBottom.isVisible()) {
                                    zhichenBottom.show(((BaseForResultActivity) context).getFragmentManager(), "zhicheng");
                                }
                            }
                        } else {
                            JdToast.toast("该信息正在审核，暂不可编辑");
                        }
                    }

                    public void onErrorCompleted() {
                    }
                });
    }

    /**
     * Used for requestType 3. The titles are shown as an inline list right away, with the current
     * title preselected. Picks in this list toggle the button and write request; they do not write
     * itemIsEnable.
     */
    public void getTitle() {
        // Titles are requested for the profession type stored in preferences, the same query that
        // selectTitle uses.
        new JdLoadingDialog.Builder(((BaseForResultActivity) context).getSupportFragmentManager()).message("获取职称中...").build().show();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("professionType", PreferencesUtils.getInt("professionType"));
        HttpSettingsUtils.httpSettingListCall("amos_saas_queryTitleByProfession", DoctorTitleEntity.class, hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ColorResponse<List<DoctorTitleEntity>>>() {
                    @Override
                    public void call(ColorResponse<List<DoctorTitleEntity>> listColorResponse) {
                        JdLoadingDialog.Companion.dismiss();
                        List<DoctorTitleEntity> data = listColorResponse.getData();
                        handleSelectData(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JdToast.toast("获取职称信息失败");
                        JdLoadingDialog.Companion.dismiss();
                    }
                });
    }

    /**
     * Turns titles into single-select rows with the current title marked, and attaches them to the
     * inline list. A null list leaves the list untouched.
     */
    private void handleSelectData(List<DoctorTitleEntity> doctorTitleEntities) {
        if (doctorTitleEntities == null) return;
        final ArrayList<AdapterSelectBean> tmpData = new ArrayList<>();
        for (DoctorTitleEntity entity : doctorTitleEntities) {
            AdapterSelectBean adapterSelectBean = new AdapterSelectBean();
            adapterSelectBean.setTitle(entity.doctorTitleName);
            adapterSelectBean.setSelectedId(entity.doctorTitleId);
            if (TextUtils.equals(oldName, entity.doctorTitleName)) {
                adapterSelectBean.setSelected(true);
            }
            tmpData.add(adapterSelectBean);
        }
        itemSelectRv.setLayoutManager(new LinearLayoutManager(context));
        final SelectAdapter selectAdapter = new SelectAdapter(itemSelectRv, R.layout.adapter_item_select, tmpData);
        selectAdapter.setItemClickListener(new SelectAdapter.ItemClickListener<AdapterSelectBean>() {
            @Override
            public void onItemClick(AdapterSelectBean adapterSelectBean, int position) {
                // Single selection: every row is cleared before the tapped one is marked, and
                // notifyDataSetChanged redraws them all.
                for (AdapterSelectBean bean : tmpData) {
                    bean.setSelected(false);
                }
                adapterSelectBean.setSelected(true);
                request = new HashMap<>();
                request.put("titleId", adapterSelectBean.getSelectedId());
                request.put("titleName", adapterSelectBean.getTitle());
                // Tapping the current title disables the button directly; any other title enables
                // it, whatever the image grid holds.
                if (TextUtils.equals(oldName, adapterSelectBean.getTitle())) {
                    checkBtnEnable(false);
                } else {
                    checkBtnEnable(true);
                }
                selectAdapter.notifyDataSetChanged();
            }
        });
        itemSelectRv.setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Audit query body: the current pin, the item code (4 hospital, 3 department, 2 title as used
     * above) and a fixed version string.
     */
    @NotNull
    private HashMap<String, Object> getAuditQueryParams(int modifiedItem) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pin", UserUtils.getWJLoginHelper().getPin());
        hashMap.put("modifiedItem", modifiedItem);
        hashMap.put("versionNo", "1.8.6");
        return hashMap;
    }

    /**
     * Comparison with oldName ignores case, so "abc" replacing "ABC" does not count as a change.
     * oldName must be non-null here. The button state then also depends on zhiyeImgEnable through
     * checkBtnable.
     */
    private void refreshItemEnableState(String newVal) {
        itemTv.setText(newVal);
        if (oldName.equalsIgnoreCase(newVal)) {
            itemIsEnable = false;
        } else {
            itemIsEnable = true;
        }
        checkBtnable();
    }

    public Observable<Boolean> getStep2Observable() {
        // The pin is stamped on step2data, but the request sent below is built from request, not
        // from step2data.
        step2data.pin = UserUtils.getWJLoginHelper().getPin();

        // Paths go to compression and then to upload. The upload's string result becomes
        // attachmentImg in request before the update call.
        List<String> zhiyeList = getZhiyeList();
        return ImageUtils
                .compressImg(zhiyeList)
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return ImageUtils.upload(strings);
                    }
                })
                .map(new Func1<String, HashMap<String, Object>>() {
                    @Override
                    public HashMap<String, Object> call(String s) {
                        // Writes into the map built by the last pick, so request must be non-null
                        // by now.
                        request.put("attachmentImg", s);
                        return request;
                    }
                })
                .flatMap(new Func1<HashMap<String, Object>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(HashMap<String, Object> hashMap) {
                        // Submits through the audited update call. The unwrapped Boolean from the
                        // response is emitted on the main thread.
                        return HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit", Boolean.class, hashMap)
                                .flatMap((Func1) new ColorResponseHandler())
                                .map(new Func1<ColorResponse<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(ColorResponse<Boolean> booleanColorResponse) {
                                        return booleanColorResponse.getData();
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * With contains set, splits step2data.practiceImgs on commas; otherwise the grid starts empty.
     * Example: "a,b" gives two images and a counter of 2.
     */
    public void initImgs(boolean contains) {
        String[] imgs;
        if (contains) {
            imgs = step2data.practiceImgs.split(",");
        } else {
            imgs = new String[0];
        }
        ArrayList<String> imgList = new ArrayList<>();
        for (String img : imgs) {
            imgList.add(img);
        }
        // The counter is updated before the container is filled, both from the same array.
        refreshNumTv(imgs.length);
        zhiyeImgContainer.preUploadImgContainer(imgList);

        zhiyeImgContainer.setPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {

            @Override
            public void toPreview(ArrayList<String> imgs, int index) {
                ImgPreviewActivity.toImgPreview(context, imgs, index);
            }

            @Override
            public void toPicker(ImageViewWithMark add) {
                // Each pick replaces the grid with the returned selection, which is seeded with
                // the current paths, and makes the images valid again.
                onImgItemClick(new MiddleSuccessResultHandler() {
                    @Override
                    public void onRealResult(List<String> picList) {
                        renderImages(picList);
                        zhiyeImgEnable = true;
                        checkBtnable();
                    }
                }, zhiyeImgContainer.getPaths(), ZHIYE_SIZE);
            }

            @Override
            public void onDelToEmpty() {
                // Removing the last image disables the button through the flags.
                zhiyeImgEnable = false;
                checkBtnable();
            }

            @Override
            public void onDel(int size) {
                refreshNumTv(size);
            }
        });
    }

    /**
     * Remote URLs are kept as they are; local paths are converted with getImageLocalUrl. The grid
     * and its counter are both replaced.
     */
    private void renderImages(List<String> picList) {
        ArrayList<String> tmpImgs = new ArrayList<String>();
        for (String img : picList) {
            // Only the http: and https: prefixes count as remote; anything else is treated as a
            // local path.
            if (img.startsWith("http:") || img.startsWith("https:")) {
                tmpImgs.add(img);
            } else {
                tmpImgs.add(ExtensionsKt.getImageLocalUrl(img));
            }
        }
        zhiyeImgContainer.preUploadImgContainer(tmpImgs);
        refreshNumTv(tmpImgs.size());
    }

    /**
     * Formats the selected-photo count into the string resource template.
     */
    private void refreshNumTv(int size) {
        numTv.setText(context.getString(R.string.has_selected_photo_num_template, size));
    }


    /**
     * 提供一个中介类，中介类调用
     *
     * @param successResulthandler
     * @param selectedPaths
     * @param maxNum
     */
    private void onImgItemClick(final MiddleSuccessResultHandler successResulthandler, ArrayList<String> selectedPaths, int maxNum) {
        // The picker gets its options and current selection through Constant's static fields,
        // which are set right before the launch.
        config.maxNum = maxNum;
        Constant.config = config;
        Constant.imageList = selectedPaths;
        Intent intent = new Intent(context, ImgSelActivity.class);
        ((BaseForResultActivity) context).startActivityForResult(intent, -1, new BaseForResultActivity.SuccessResultHandler() {
            @Override
            public void onResult(Intent data) {
                // The returned list is copied into a new list before it is handed to the handler.
                List<String> imgs = data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
                List<String> pics = new ArrayList<String>();
                for (String img : imgs) {
                    pics.add(img);
                }
                successResulthandler.onRealResult(pics);
            }
        });
    }

    /**
     * 用来简化对于list的操作
     *
     * @param src
     */
    private void manageList(List<String> src, int index, String params) {
        // A null list is swapped for a local two-slot list; index must lie within the list's size,
        // or set throws.
        if (src == null) {
            src = new ArrayList<String>();
            src.add("");
            src.add("");
        }
        src.set(index, params);
    }

    public boolean verify() {
        return true;
    }

    /**
     * Callback for the image selector result, used by initImgs to refresh the grid.
     */
    public interface MiddleSuccessResultHandler {
        void onRealResult(List<String> picList);
    }

    /**
     * Must be called before setRequestType for the types that go through initLabel.
     */
    public void setTipTextView(TextView tipTextView) {
        this.tipTextView = tipTextView;
    }
}
