/*
 * Shows a doctor's business card and can snapshot it as a bitmap. newInstance passes a
 * DoctorCardEntity in as a serializable argument, onCreate reads it back, and once onViewCreated
 * runs the data is written into the views that onCreateView looked up. The photo and QR code are
 * image paths that JfsImgUtil turns into HTTP URLs. The introduction and specialty lines are built
 * from HTML string templates, with a no-data string in place of empty text. createBitmapFromView
 * copies the card layout's drawing cache and only produces a bitmap after onCreateView has set
 * cardLayout.
 */
package com.jd.dh.personal.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jd.dh.common.fragment.BaseFragment;
import com.jd.dh.common.utils.JfsImgUtil;
import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.DoctorCardEntity;

/**
 * 个人名片
 */
public class MyCardFragment extends BaseFragment {

    private TextView infoName;

    private TextView infoTitle;

    private TextView infoHospital;

    private TextView infoDepartment;

    private TextView infoAdepter;

    private TextView infoIntroduction;

    private ImageView infoPhoto;

    /**
     * Card data restored from the arguments in onCreate; initDoctorCardInfo dereferences it
     * directly, so the fragment must be created through newInstance with a card.
     */
    private DoctorCardEntity doctorCard;

    private ImageView qrCode;

    /**
     * Root card container that createBitmapFromView snapshots; it stays null until onCreateView
     * runs.
     */
    private RelativeLayout cardLayout;

    /**
     * Stores the card under the "doctorCard" key that onCreate reads, so the data comes back from
     * the arguments whenever the system re-creates the fragment.
     */
    public static MyCardFragment newInstance(DoctorCardEntity doctorCard) {
        MyCardFragment fragment = new MyCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctorCard", doctorCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            doctorCard = (DoctorCardEntity) bundle.getSerializable("doctorCard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_mycard, null);

        cardLayout = view.findViewById(R.id.mycard_layout);
        infoPhoto = view.findViewById(R.id.mycard_photo);
        infoName = view.findViewById(R.id.mycard_info_name);
        infoTitle = view.findViewById(R.id.mycard_info_title);
        infoDepartment = view.findViewById(R.id.mycard_info_department);
        infoHospital = view.findViewById(R.id.mycard_info_hospital);
        infoAdepter = view.findViewById(R.id.mycard_info_adepter);
        infoIntroduction = view.findViewById(R.id.mycard_info_introduction);
        qrCode = view.findViewById(R.id.mycard_code_info);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filling happens here so that all the view references found in onCreateView are already
        // set.
        initDoctorCardInfo();
    }

    private void initDoctorCardInfo() {
        DoctorCardEntity.DoctorIntroduceDto doctorIntroduceDto = doctorCard.getDoctorIntroduceDto();
        // Without an introduce DTO, nothing is filled in, including the QR code, even when the
        // card has a QR URL.
        if (doctorIntroduceDto != null) {
            infoPhoto.setImageURI(Uri.parse(JfsImgUtil
                    .getHttpUrl(doctorIntroduceDto.img)));
            infoName.setText(doctorIntroduceDto.name);
            infoTitle.setText(doctorIntroduceDto.titleName);
            infoDepartment.setText(doctorIntroduceDto.secondDepartmentName);
            infoHospital.setText(doctorIntroduceDto.hospitalName);

            // Each template takes one argument, and empty or null text is replaced by the no-data
            // string so the labelled line still shows; for example, an introduction of "" gives
            // the template filled with that string.
            if (!TextUtils.isEmpty(doctorIntroduceDto.introduction)) {
                infoIntroduction.setText(Html.fromHtml(
                        getString(R.string.app_qrcode_intro_template, doctorIntroduceDto.introduction)));
            } else {
                infoIntroduction.setText(Html.fromHtml(
                        getString(R.string.app_qrcode_intro_template, getString(R.string.app_current_no_data))));
            }

            // Same rule as the introduction: an empty specialty falls back to the no-data string
            // inside its own template.
            if (!TextUtils.isEmpty(doctorIntroduceDto.adept)) {
                infoAdepter.setText(Html.fromHtml(
                        getString(R.string.app_qrcode_adepter_template, doctorIntroduceDto.adept)));
            } else {
                infoAdepter.setText(Html.fromHtml(
                        getString(R.string.app_qrcode_adepter_template, getString(R.string.app_current_no_data))));
            }

            // Glide loads the QR image asynchronously, bound to this fragment's lifecycle; with no
            // URL the view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(doctorCard.getQrCodeUrl())) {
                Glide.with(this).load(JfsImgUtil.getHttpUrl(doctorCard.getQrCodeUrl())).into(qrCode);
            }

        }
    }

    /**
     * Returns a copy of the card as it is currently drawn, or null before the view exists.
     * Bitmap.createBitmap makes a separate copy because the drawing cache is released when caching
     * is turned off right after.
     */
    public Bitmap createBitmapFromView() {
        if (cardLayout != null) {
            cardLayout.setDrawingCacheEnabled(true);
            cardLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
            cardLayout.setDrawingCacheEnabled(false);

            return bitmap;
        }

        return null;
    }
}
