package com.jd.dh.personal.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jd.dh.common.tools.base.JdBaseActivity;
import com.jd.dh.personal.R;

/**
 * Image picker. Reads its settings from Constant.config and the already chosen paths from
 * Constant.imageList; returns the chosen file paths as a string list under INTENT_RESULT.
 */
public class ImgSelActivity extends JdBaseActivity {
    public static final String INTENT_RESULT = "result";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_img_sel);
    }
}
